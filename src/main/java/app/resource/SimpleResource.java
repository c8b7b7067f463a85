/*
 * Holds one value as a Glide resource, reporting its runtime class and a fixed size of 1.
 */
package app.resource;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.engine.Resource;

public class SimpleResource<T> implements Resource<T> {
    protected final T value;

    public SimpleResource(T value) {
        // Null is rejected here, so getResourceClass can call getClass without a null check.
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public final T get() {
        return this.value;
    }

    @Override
    public Class<T> getResourceClass() {
        return (Class<T>) this.value.getClass();
    }

    @Override
    public final int getSize() {
        return 1;
    }

    // Nothing to release; the wrapped value is only held.
    @Override
    public void recycle() {
    }
}
