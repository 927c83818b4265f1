package app.background;

import com.instabug.library.model.session.SessionLocalEntity;

import io.reactivex.plugins.RxJavaPlugins;

import app.session.SessionRecord;

/**
 * Mapping function that maps a {@link SessionLocalEntity} to a reactive source emitting its
 * {@link SessionRecord}, or to an error source if the entity is null.
 */
 public final class SessionLocalEntityMapper implements pg.e_2 {
    @Override
    public Object apply ( Object value ) {
        // Any non-null value that is not a SessionLocalEntity fails this cast with
        // ClassCastException.
        SessionLocalEntity sessionLocalEntity = (SessionLocalEntity) value;
        // A null entity becomes an error source instead of a thrown exception, so the failure
        // reaches the subscriber's error path.
        if (sessionLocalEntity != null) {
            return RxJavaPlugins.onAssembly ( new ug.a_2(
                    new SessionRecord(sessionLocalEntity)
            ));
        } else {
            return RxJavaPlugins.onAssembly (
                new ug.b_2(new u6.a_2("sessionLocalEntity can't be null!"))
            );
        }
    }
}
