package app.common;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {
    /** Closes the stream, if any, ignoring failures. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
