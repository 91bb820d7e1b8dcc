package kd.bos.dataentity.metadata.dynamicobject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.host.Values;
import kd.bos.util.JSONUtils;

/**
 * Stand-in for the host platform's plain field property. Its kind (text, integer, long, decimal,
 * boolean, date, or any for query rows) gives the default value and converts what is set; a text
 * field set to a map or a list holds it as JSON.
 */
public class DynamicProperty implements IDataEntityProperty {
    private final String name;
    private final String kind;

    public DynamicProperty(String name, String kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String getName() {
        return name;
    }

    public Object getDefaultValue() {
        switch (kind) {
            case "text":
                return "";
            case "integer":
                return 0;
            case "long":
                return 0L;
            case "decimal":
                return BigDecimal.ZERO;
            case "boolean":
                return false;
            default:
                return null;
        }
    }

    public Object convert(Object value) {
        if (value == null) {
            return null;
        }
        switch (kind) {
            case "text":
                return value instanceof LocaleString ? value : value instanceof Map || value instanceof List ? json(value) : value.toString();
            case "integer":
                return (int) Values.toLong(value);
            case "long":
                return Values.toLong(value);
            case "decimal":
                return Values.toDecimal(value);
            case "boolean":
                return Values.toBoolean(value);
            default:
                return value;
        }
    }

    private static String json(Object value) {
        try {
            return JSONUtils.toString(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
