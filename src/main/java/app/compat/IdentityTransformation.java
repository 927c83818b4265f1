package app.compat;

import java.security.MessageDigest;

import s3.k_2;

import u3.w_2;

/**
 * Transformation that returns the input resource unchanged.
 */
public final class IdentityTransformation<T> implements k_2<T> {

    /**
     * The class holds no state, so one shared instance serves every type.
     */
    public static final IdentityTransformation<?> instance = new IdentityTransformation<>();

    /**
     * Returns resource unchanged, whatever outWidth and outHeight are.
     */
    @Override
    public w_2 a(com.bumptech.glide.f_2 context, w_2 resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void b(MessageDigest messageDigest) {
        // Nothing to add to the key.
    }
}
