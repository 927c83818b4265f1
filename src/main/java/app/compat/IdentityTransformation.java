package app.compat;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * Transformation that returns the input resource unchanged.
 */
public final class IdentityTransformation<T> implements Transformation<T> {

    /**
     * The class holds no state, so one shared instance serves every type.
     */
    public static final IdentityTransformation<?> instance = new IdentityTransformation<>();

    /**
     * Returns resource unchanged, whatever outWidth and outHeight are.
     */
    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Nothing to add to the key.
    }
}
