/*
 * Thin static wrappers send trigonometry, powers, square roots and flooring through StrictMath,
 * which gives reproducible results across platforms. The triangle solvers call tan, sin, cos and
 * toRadians from here.
 */
package app.elbow;

public final class MathUtil {

    public static double sin(double argument) {
        return StrictMath.sin(argument);
    }

    public static double pow(double a, double b) {
        return StrictMath.pow(a,b);
    }

    public static double cos(double argument) {
        return StrictMath.cos(argument);
    }

    public static double tan(double argument) {
        return StrictMath.tan(argument);
    }

    public static double asin(double argument) {
        return StrictMath.asin(argument);
    }

    public static double acos(double argument) {
        return StrictMath.acos(argument);
    }

    public static double atan(double argument) {
        return StrictMath.atan(argument);
    }

    public static double toRadians(double angdeg) {
        return angdeg / 180.0 * Math.PI;
    }

    public static double toDegrees(double angrad) {
        return angrad * 180.0 / Math.PI;
    }

    public static double sqrt(double argument) {
        return StrictMath.sqrt(argument);
    }

    public static double floor(double value) {
        return StrictMath.floor(value);
    }

    /**
     * Rounds half up through floor(x + 0.5), so 2.5 gives 3 and -2.5 gives -2; the long cast
     * clamps values outside the long range.
     */
    public static long round(double argument) {
        return (long) floor(argument + 0.5);
    }
}
