/*
 * Static checks that throw IllegalArgumentException or the nested unchecked
 * AssertionFailedException when they fail.
 */
package org.eclipse.jface.util;

/** Stand-in fragment of org.eclipse.jface (stubs/): re-adds org.eclipse.jface.util.Assert (deprecated in 3.3, later removed), still called by GEF 3.2. */
public final class Assert {
    public static class AssertionFailedException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public AssertionFailedException() { }
        public AssertionFailedException(String detail) { super(detail); }
    }
    private Assert() { }
    public static boolean isLegal(boolean expression) { return isLegal(expression, ""); }
    public static boolean isLegal(boolean expression, String message) {
        if (!expression) throw new IllegalArgumentException(message);
        return expression;
    }
    public static void isNotNull(Object object) { isNotNull(object, ""); }
    public static void isNotNull(Object object, String message) {
        if (object == null) throw new AssertionFailedException("null argument:" + message);
    }
    public static boolean isTrue(boolean expression) { return isTrue(expression, ""); }
    public static boolean isTrue(boolean expression, String message) {
        if (!expression) throw new AssertionFailedException("assertion failed: " + message);
        return expression;
    }
}
