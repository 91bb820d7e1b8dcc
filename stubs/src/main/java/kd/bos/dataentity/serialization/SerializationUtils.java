package kd.bos.dataentity.serialization;

import java.io.IOException;
import java.io.UncheckedIOException;

import kd.bos.util.JSONUtils;

/**
 * Stand-in for the host platform's serialization helper (JSON through Jackson).
 */
public class SerializationUtils {

    public static <T> T fromJsonString(String json, Class<T> type) {
        try {
            return JSONUtils.cast(json, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
