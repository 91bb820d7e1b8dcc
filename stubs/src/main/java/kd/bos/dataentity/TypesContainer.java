package kd.bos.dataentity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host platform's type container: one instance per class name.
 */
public class TypesContainer {
    private static final Map<String, Object> SINGLETONS = new HashMap<>();

    public static synchronized Object getOrRegisterSingletonInstance(String className) {
        Object instance = SINGLETONS.get(className);
        if (instance == null) {
            try {
                instance = Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + className, e);
            }
            SINGLETONS.put(className, instance);
        }
        return instance;
    }
}
