package kd.bos.logging;

/**
 * Stand-in for the host platform's logger factory: errors go to standard error.
 */
public class LogFactory {

    public static Log getLog(Class<?> type) {
        return message -> System.err.println("ERROR " + type.getName() + ": " + message);
    }
}
