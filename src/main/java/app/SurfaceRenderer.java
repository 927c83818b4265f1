/*
 * Combines static helpers with a preview surface supplier. The helpers cover string building,
 * integer arithmetic, code-to-name maps for vote states, directions and levels, and SQL statement
 * runners. The instance part is mainly configureSurface. It builds a Surface over a new
 * SurfaceTexture sized to the requested resolution and offers it to the request. It then either
 * releases the surface at once with a result code or defers release until the request's session
 * future completes.
 */
package app;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.datastore.preferences.protobuf.j_2;

import camera.PreviewSurfaceRequest;
import camera.PreviewUseCase;
import camera.SurfaceReleaseCallback;
import camera.SurfaceResult;

import carbon.widget.RecyclerView;

import checks.Checks;

import com.google.android.gms.internal.firebase_auth_api.zzxr;
import com.google.android.gms.internal.places.zzaj;
import com.google.android.play.core.internal.zzag;
import com.google.android.play.core.tasks.zzi;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import core.Logger;

import db.SchemaMigration;

import executors.TaskExecutor;

import futures.FutureUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import layout.DividerDecoration;

import render.frames.SurfaceReleaser;

public final class SurfaceRenderer implements DividerDecoration.DrawRule, PreviewUseCase.SurfaceSupplier {
    /**
     * Multiplies before dividing, so i * i2 can overflow int, and the division truncates toward
     * zero. Example: scaleAndOffset(7, 3, 2, 1) = 21 / 2 + 1 = 11. An i3 of zero throws
     * ArithmeticException.
     */
    public static int scaleAndOffset(int i, int i2, int i3, int i4) {
        return i * i2 / i3 + i4;
    }

    /**
     * Sum of i2, i3, i4 and the value j_2.J0 gives for i; computePlacesFieldSize below has the
     * same shape with zzaj.zzt.
     */
    public static int computeDatastoreFieldSize(int i, int i2, int i3, int i4) {
        return j_2.J0(i) + i2 + i3 + i4;
    }

    public static int computePlacesFieldSize(int i, int i2, int i3, int i4) {
        return zzaj.zzt(i) + i2 + i3 + i4;
    }

    /**
     * Codes 1 to 4 match parseVoteState in both directions; any other code throws.
     */
    public static String voteStateName(int state) {
        switch(state) {
            case 1:
                return "NOTHING";
            case 2:
                return "UPLOADED";
            case 3:
                return "USER_VOTED_UP";
            case 4:
                return "USER_UN_VOTED";
            default:
                throw null;
        }
    }

    /**
     * An unknown code yields the text "null" instead of throwing, unlike directionKey.
     */
    public static String directionName(int direction) {
        switch(direction) {
            case 1:
                return "INBOUND";
            case 2:
                return "OUTBOUND";
            case 3:
                return "NOT_AVAILABLE";
            default:
                return "null";
        }
    }

    /**
     * Exact, case-sensitive match. Null throws NullPointerException, and any other name throws
     * IllegalArgumentException.
     */
    public static int parseVoteState(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("NOTHING")) {
            return 1;
        }
        if (str.equals("UPLOADED")) {
            return 2;
        }
        if (str.equals("USER_VOTED_UP")) {
            return 3;
        }
        if (str.equals("USER_UN_VOTED")) {
            return 4;
        }
        throw new IllegalArgumentException("No enum constant com.instabug.featuresrequest.models.b.b.".concat(str));
    }

    public static String directionKey(int direction) {
        switch(direction) {
            case 1:
                return "inbound";
            case 2:
                return "outbound";
            case 3:
                return "not-available";
            default:
                throw null;
        }
    }

    /**
     * Maps 1 to 5 onto 0 to 4, which is level minus one as a long, for these five levels only.
     */
    public static long levelIndex(int level) {
        switch(level) {
            case 1:
                return 0L;
            case 2:
                return 1L;
            case 3:
                return 2L;
            case 4:
                return 3L;
            case 5:
                return 4L;
            default:
                throw null;
        }
    }

    public static int sumFour(int i, int i2, int i3, int i4) {
        return i + i2 + i3 + i4;
    }

    /**
     * int arithmetic wraps on overflow. Example: "a" hashes to 97, so hashCombine("a", 3, 2) = (97
     * + 3) * 2 = 200. A null str throws NullPointerException.
     */
    public static int hashCombine(String str, int i, int i2) {
        return (str.hashCode() + i) * i2;
    }

    /**
     * putInt writes four bytes at the buffer's position and advances it, but array() returns the
     * whole backing array, so bytes outside that int are passed on too. A buffer without an
     * accessible array throws.
     */
    public static zzxr wrapInt(Integer num, ByteBuffer buffer) {
        return zzxr.zza(buffer.putInt(num.intValue()).array());
    }

    public static zzi logAndCreateTask(zzag logger, String str, Object[] args) {
        logger.zzd(str, args);
        return new zzi();
    }

    /**
     * The tag is attached as an AtProtobuf property before the descriptor is built.
     */
    public static FieldDescriptor withTag(int i, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(i).build()).build();
    }

    /**
     * i counts from the end, so 1 gives the last element; 0 or a value above the size throws.
     */
    public static Object getFromEnd(ArrayList list, int i) {
        return list.get(list.size() - i);
    }

    /**
     * i sets only the builder's initial capacity and never appears in the text:
     * concatWithCapacity(16, "id=", 5) is "id=5".
     */
    public static String concatWithCapacity(int i, String str, int i2) {
        return new StringBuilder(i).append(str).append(i2).toString();
    }

    public static String concatFiveWithCapacity(int i, String str, int i2, String str2, int i3) {
        return new StringBuilder(i).append(str).append(i2).append(str2).append(i3).toString();
    }

    /**
     * Appends the runtime class name of obj, then str; a null obj throws NullPointerException.
     */
    public static String appendClassName(Object obj, StringBuilder sb, String str) {
        sb.append(obj.getClass().getName());
        sb.append(str);
        return sb.toString();
    }

    public static String appendLong(String str, long l) {
        return new StringBuilder(str).append(l).toString();
    }

    public static String appendClass(String str, Class cls) {
        return new StringBuilder(str).append(cls).toString();
    }

    public static String appendObject(String str, Object obj) {
        return new StringBuilder(str).append(obj).toString();
    }

    public static String concat(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    /**
     * Uses + rather than the StringBuilder constructor, so a null first argument becomes "null"
     * instead of throwing.
     */
    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String appendLongString(StringBuilder sb, long l, String str) {
        sb.append(l);
        sb.append(str);
        return sb.toString();
    }

    public static String appendStringChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static StringBuilder newBuilderMixed(String str, int i, String str2, int i2, String str3) {
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3);
    }

    public static StringBuilder newBuilderThree(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }

    public static void applyMigration(int i, SQLiteDatabase database) {
        new SchemaMigration(i).apply(database);
    }

    /**
     * Runs the four statements in order. No transaction is opened here, so if one fails, the
     * statements before it have already taken effect.
     */
    public static void execFour(SQLiteDatabase database, String str, String str2, String str3, String str4) {
        database.execSQL(str);
        database.execSQL(str2);
        database.execSQL(str3);
        database.execSQL(str4);
    }

    public static void throwNull(Object obj, int i, int i2, int i3) {
        throw null;
    }

    @Override
    public final boolean isSupported(int i) {
        int[] values = RecyclerView.b0;
        return i > 0;
    }

    /**
     * Sizes the texture's buffers to the requested resolution, detaches the texture from the GL
     * context, and wraps it in a Surface before offering it to the request.
     */
    @Override
    public final void configureSurface(PreviewSurfaceRequest request) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight());
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        TaskExecutor executor = Logger.mainExecutor();
        SurfaceReleaser releaser = new SurfaceReleaser(surface, surfaceTexture);
        // complete returns false when the completer does not take this surface. In that case,
        // unless the surface future was cancelled, the surface is released immediately with a
        // result code instead of waiting for the session.
        if (!request.surfaceCompleter.complete(surface)) {
            final androidx.concurrent.futures.b_2.d_2 surfaceFuture = request.surfaceFuture;
            if (!surfaceFuture.b.isCancelled()) {
                // The future is required to be done at this point, so the get below does not
                // block.
                Checks.checkState(surfaceFuture.b.isDone(), null);
                try {
                    surfaceFuture.get();
                    executor.getClass();
                    // Result code 3 when get returns normally; code 4 when it throws.
                    releaser.accept(new SurfaceResult(3, surface));
                    return;
                } catch (InterruptedException | ExecutionException unused) {
                    executor.getClass();
                    releaser.accept(new SurfaceResult(4, surface));
                    return;
                }
            }
        }
        // Reached when the surface was handed over, or when the surface future was cancelled.
        // Release then waits for the session future, and the callback runs on the executor from
        // Logger.mainExecutor.
        SurfaceReleaseCallback callback = new SurfaceReleaseCallback(releaser, surface);
        FutureUtil.addCallback(request.sessionFuture, callback, executor);
    }
}
