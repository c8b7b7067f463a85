package app.common;

public class ClassUtil {
    /** The named class is base or extends it; false when it cannot be loaded. */
    public static boolean isSubclass(String className, Class<?> base) {
        try {
            return base.isAssignableFrom(Class.forName(className, false, ClassUtil.class.getClassLoader()));
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
