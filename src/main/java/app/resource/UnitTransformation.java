/*
 * A shared, stateless Glide transformation that leaves each resource as it is and adds nothing to
 * the disk cache key.
 */
package app.resource;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;

import java.security.MessageDigest;

public final class UnitTransformation<T> implements Transformation<T> {
    /**
     * One raw instance serves every T; getInstance casts it, which holds since nothing here
     * depends on T.
     */
    private static final Transformation<?> INSTANCE = new UnitTransformation();

    private UnitTransformation() {
    }

    public static <T> UnitTransformation<T> getInstance() {
        return (UnitTransformation) INSTANCE;
    }

    // Returns the resource unchanged.
    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
