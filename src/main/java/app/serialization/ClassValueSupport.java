/*
 * Checks once, when the class loads, whether java.lang.ClassValue can be found; any throwable from
 * the lookup leaves HAS_CLASS_VALUE false.
 */
package app.serialization;

public final class ClassValueSupport {

    public static final boolean HAS_CLASS_VALUE;

    static {
        boolean hasClassValue = false;
        try {
            Class.forName("java.lang.ClassValue");
            hasClassValue = true;
        } catch (Throwable unused) {
        }
        HAS_CLASS_VALUE = hasClassValue;
    }
}
