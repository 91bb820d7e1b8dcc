package kd.bos.host;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.SubEntryProp;

/**
 * Host stand-in: the design of one form or entity, read from {@code metadata/<id>.json} on the
 * classpath. Fields: {@code "text"}, {@code "integer"}, {@code "long"}, {@code "decimal"},
 * {@code "boolean"}, {@code "date"}, {@code "basedata:<entity>"}, {@code "mulbasedata:<entity>"},
 * or an object of fields for an entry (a sub-entry inside an entry). Controls: a type, or for a
 * container a list of its type followed by its item keys.
 */
public final class Meta {
    private static final Map<String, Meta> CACHE = new HashMap<>();
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public final String id;
    public final String name;
    public final String model;
    public final String app;
    public final List<String> plugins;
    public final List<String> listPlugins;
    public final Map<String, List<String>> ops;
    public final Map<String, Object> controls;
    public final MainEntityType type;

    @SuppressWarnings("unchecked")
    private Meta(String id, Map<String, Object> json) {
        this.id = id;
        this.name = (String) json.get("name");
        this.model = (String) json.getOrDefault("model", "DynamicFormModel");
        this.app = (String) json.get("app");
        this.plugins = (List<String>) json.getOrDefault("plugins", Collections.emptyList());
        this.listPlugins = (List<String>) json.getOrDefault("listPlugins", Collections.emptyList());
        this.ops = (Map<String, List<String>>) json.getOrDefault("ops", Collections.emptyMap());
        this.controls = (Map<String, Object>) json.getOrDefault("controls", Collections.emptyMap());
        Map<String, Object> fields = (Map<String, Object>) json.getOrDefault("fields", Collections.emptyMap());
        this.type = new MainEntityType(id);
        if (!fields.containsKey("id")) {
            type.addProperty(new DynamicProperty("id", "long"));
        }
        addFields(type, fields, false);
    }

    public String getAppId() {
        return app;
    }

    /** The metadata of a form or entity, or null when it has none (another application's). */
    public static synchronized Meta get(String id) {
        if (id == null) {
            return null;
        }
        if (!CACHE.containsKey(id)) {
            Meta meta = null;
            try (InputStream in = Meta.class.getClassLoader().getResourceAsStream("metadata/" + id + ".json")) {
                if (in != null) {
                    meta = new Meta(id, MAPPER.readValue(in, Map.class));
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Bad metadata " + id, e);
            }
            CACHE.put(id, meta);
        }
        return CACHE.get(id);
    }

    public static MainEntityType type(String id) {
        Meta meta = get(id);
        return meta == null ? null : meta.type;
    }

    /** Every form and entity that has metadata on the classpath. */
    public static List<String> ids() {
        TreeSet<String> ids = new TreeSet<>();
        try {
            Enumeration<URL> dirs = Meta.class.getClassLoader().getResources("metadata");
            while (dirs.hasMoreElements()) {
                File[] files = new File(dirs.nextElement().toURI()).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    ids.add(f.getName().replace(".json", ""));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new ArrayList<>(ids);
    }

    @SuppressWarnings("unchecked")
    private static void addFields(DynamicObjectType type, Map<String, Object> fields, boolean inEntry) {
        fields.forEach((name, spec) -> {
            if (spec instanceof Map) {
                DynamicObjectType rowType = new DynamicObjectType(name);
                addFields(rowType, (Map<String, Object>) spec, true);
                type.addProperty(inEntry ? new SubEntryProp(name, rowType) : new EntryProp(name, rowType));
            } else if (spec.toString().startsWith("mulbasedata:")) {
                DynamicObjectType rowType = new DynamicObjectType(name);
                addBasedata(rowType, "fbasedataid", spec.toString().substring(12));
                type.addProperty(new EntryProp(name, rowType));
            } else if (spec.toString().startsWith("basedata:")) {
                addBasedata(type, name, spec.toString().substring(9));
            } else {
                type.addProperty(new DynamicProperty(name, spec.toString()));
            }
        });
    }

    private static void addBasedata(DynamicObjectType type, String name, String entity) {
        type.addProperty(new BasedataProp(name, entity));
        // Forms are keyed by their form id; every other entity by a long.
        type.addProperty(new DynamicProperty(name + "_id", "bos_formmeta".equals(entity) ? "text" : "long"));
    }
}
