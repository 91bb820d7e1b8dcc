package kd.bos.orm.query;

/**
 * Stand-in for the host platform's filter comparison operators.
 */
public final class QCP {
    public static final String equals = "=";
    public static final String in = "in";
    public static final String less_equals = "<=";

    private QCP() {
    }
}
