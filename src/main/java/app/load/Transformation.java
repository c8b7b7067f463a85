package app.load;

import android.content.Context;

import java.security.MessageDigest;

import app.engine.Resource;

/**
 * Turns a loaded resource into another of the given size; updateDigest keys its result.
 */
public interface Transformation<T> {
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);

    void updateDigest(MessageDigest messageDigest);
}
