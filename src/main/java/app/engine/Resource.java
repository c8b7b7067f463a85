package app.engine;

/**
 * A loaded value with its class and size, released through recycle().
 */
public interface Resource<T> {
    T get();

    Class<T> getResourceClass();

    int getSize();

    void recycle();
}
