package kd.occ.ocrpos;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Host;
import kd.bos.host.Launcher;
import kd.bos.host.Store;
import kd.bos.mvc.form.FormView;

/** Test helper: the fixture mall (src/test/resources/mall.json) and steps run as the launcher runs them. */
public final class Mall {

    private Mall() {
    }

    /** A new session of user 1 on the fixture records. */
    @SuppressWarnings("unchecked")
    public static void load() {
        try (InputStream in = Mall.class.getResourceAsStream("/mall.json")) {
            Launcher.run(new ObjectMapper().readValue(in, Map.class), new PrintStream(new java.io.ByteArrayOutputStream()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A launcher step written in JSON with single quotes. */
    public static Object step(String json) {
        return Launcher.step(JSON.parseObject(json.replace('\'', '"')));
    }

    public static FormView open(String json) {
        return (FormView) step(json);
    }

    public static FormView view(String pageOrForm) {
        return Host.view(pageOrForm);
    }

    /** Adds or replaces a record. */
    public static DynamicObject seed(String entity, String json) {
        return Store.seed(entity, JSON.parseObject(json.replace('\'', '"')));
    }

    /** What pages of a form (or a page) told the client, of a kind and key (null: any key). */
    public static List<Object> told(String pageOrForm, String kind, String key) {
        return Host.log().stream()
                .filter(t -> t.view != null && (pageOrForm.equals(t.view.getPageId()) || pageOrForm.equals(t.view.getFormShowParameter().getFormId())))
                .filter(t -> t.kind.equals(kind) && (key == null || key.equals(t.key)))
                .map(t -> t.value).collect(Collectors.toList());
    }

    /** The last such value, as JSON. */
    public static String last(String pageOrForm, String kind, String key) {
        List<Object> values = told(pageOrForm, kind, key);
        return values.isEmpty() ? null : Host.json(values.get(values.size() - 1));
    }

    public static List<Object> keys(List<DynamicObject> records) {
        return records.stream().map(DynamicObject::getPkValue).collect(Collectors.toList());
    }

    /** Everything told since the log held the given number of entries, as text. */
    public static String since(int mark) {
        return Host.log().subList(mark, Host.log().size()).toString();
    }
}
