package kd.bos.form;

/**
 * Stand-in for the host platform's client proxy: actions and control methods sent to the client.
 */
public interface IClientViewProxy {
    void addAction(String action, Object params);

    void invokeControlMethod(String key, String method, Object... args);
}
