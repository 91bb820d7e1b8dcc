package kd.bos.host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.AbstractListView;

/**
 * Host stand-in: the session's open pages, and the record of what they would tell the client.
 * {@link #show} opens a form that has metadata for real, as a child of the calling page; a form
 * without metadata (another application's) is recorded with its parameter.
 */
public final class Host {
    private static final List<Told> LOG = new ArrayList<>();
    private static final Map<String, FormView> VIEWS = new LinkedHashMap<>();
    private static final ObjectMapper JSON = new ObjectMapper().registerModule(new SimpleModule()
            .addSerializer(DynamicObject.class, new JsonSerializer<DynamicObject>() {
                @Override
                public void serialize(DynamicObject value, JsonGenerator gen, SerializerProvider provider) throws IOException {
                    gen.writeObject(Values.toMap(value, 0, true));
                }
            }));
    private static int pages;

    private Host() {
    }

    /** One thing a page told the client: kind (open, value, text, visible, show, ...), key, value. */
    public static final class Told {
        public final IFormView view;
        public final String kind;
        public final String key;
        public final Object value;

        Told(IFormView view, String kind, String key, Object value) {
            this.view = view;
            this.kind = kind;
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            String page = view == null ? "host" : view.getFormShowParameter().getFormId() + "#" + view.getPageId();
            return "[" + page + "] " + kind + (key == null ? "" : " " + key) + (value == null ? "" : " " + json(value));
        }
    }

    /** A new session for the user: no pages, an empty store. */
    public static void reset(long userId) {
        LOG.clear();
        VIEWS.clear();
        pages = 0;
        Store.reset();
        SessionManager.reset();
        RequestContext.get().setCurrUserId(userId);
    }

    public static String newPageId() {
        return "p" + (++pages);
    }

    public static void register(FormView view) {
        VIEWS.put(view.getPageId(), view);
    }

    public static void unregister(FormView view) {
        VIEWS.remove(view.getPageId());
    }

    /** An open page by its page id, else the last opened page of that form. */
    public static FormView view(String pageIdOrFormId) {
        FormView found = VIEWS.get(pageIdOrFormId);
        if (found == null) {
            for (FormView view : VIEWS.values()) {
                if (view.getFormShowParameter().getFormId().equals(pageIdOrFormId)) {
                    found = view;
                }
            }
        }
        return found;
    }

    public static List<Told> log() {
        return LOG;
    }

    public static void tell(IFormView view, String kind, String key, Object value) {
        LOG.add(new Told(view, kind, key, value));
    }

    public static String json(Object value) {
        try {
            return JSON.writeValueAsString(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What a list or picker shows: its filters, and its records as their id, number and name. */
    public static Map<String, Object> listed(List<?> filters, List<DynamicObject> records) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (DynamicObject record : records) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String field : new String[]{"id", "number", "name"}) {
                if (record.getDynamicObjectType().getProperty(field) != null) {
                    row.put(field, record.get(field));
                }
            }
            rows.add(row);
        }
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("filters", filters.toString());
        shown.put("rows", rows);
        return shown;
    }

    /** Shows a form from a page (or from the host when parent is null); returns its page, if opened. */
    public static FormView show(FormView parent, FormShowParameter param, Map<String, Object> presets) {
        boolean list = param instanceof ListShowParameter;
        Meta form = Meta.get(param.getFormId());
        Meta entity = list ? Meta.get(((ListShowParameter) param).getBillFormId()) : form;
        FormView view = entity == null ? null : list ? new AbstractListView(form, entity, (ListShowParameter) param, parent)
                : new FormView(form, form.type, param, parent);
        if (parent != null && param.getOpenStyle().getShowType() == ShowType.InContainer) {
            parent.putChild(param.getOpenStyle().getTargetKey(), view);
        }
        if (view == null) {
            tell(parent, "show", param.getFormId(), param.describe());
        } else {
            view.open(presets);
        }
        return view;
    }
}
