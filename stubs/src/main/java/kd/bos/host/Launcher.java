package kd.bos.host;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.AbstractListView;

/**
 * Host stand-in: the launcher. It plays the host platform for a scenario file
 * {@code {"user": <bos_user id>, "data": {"<entity>": [records]}, "steps": [...]}} and prints,
 * after each step, what the pages told the client. Steps:
 * <ul>
 * <li>{@code {"open": form, "params": {..}, "key": pk, "status": "EDIT", "values": {..}}}</li>
 * <li>{@code {"list": entity, "tree": true, "params": {..}}}</li>
 * <li>on a page ({@code "view": page id or form id}): {@code "click": key, "params": {..}};
 * {@code "rowclick": key, "row": n}; {@code "select": [keys]}; {@code "dblclick": key};
 * {@code "search": key, "text": t, "enter": true}; {@code "set": field, "value": v, "row": n};
 * {@code "insertrow": entry, "row": n}; {@code "deleterow": entry, "row": n};
 * {@code "custom": key, "event": name, "args": text}; {@code "f7": field}; {@code "op": key};
 * {@code "close": true}; {@code "refresh": true} (tree node)</li>
 * <li>{@code {"delete": entity, "id": pk}}</li>
 * <li>{@code {"call": "package.Class.method", "args": [..]}}: a public method of the project, its
 * result printed as JSON; a record argument is {@code {"entity": e, "id": pk}}</li>
 * </ul>
 */
public final class Launcher {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, Object> scenario = MAPPER.readValue(new File(args[0]), Map.class);
        run(scenario, System.out);
    }

    /** Seeds the store and runs the steps, printing each step and what it did. */
    @SuppressWarnings("unchecked")
    public static void run(Map<String, Object> scenario, PrintStream out) {
        Host.reset(Values.toLong(scenario.get("user")));
        Map<String, List<Map<String, Object>>> data = (Map<String, List<Map<String, Object>>>) scenario.getOrDefault("data", Collections.emptyMap());
        data.forEach((entity, records) -> records.forEach(r -> Store.seed(entity, r)));
        List<Map<String, Object>> steps = (List<Map<String, Object>>) scenario.getOrDefault("steps", Collections.emptyList());
        for (int i = 0; i < steps.size(); i++) {
            out.println("== step " + (i + 1) + ": " + Host.json(steps.get(i)));
            int mark = Host.log().size();
            String outcome = null;
            try {
                Object result = step(steps.get(i));
                outcome = steps.get(i).containsKey("call") ? "result " + Host.json(result) : null;
            } catch (RuntimeException e) {
                outcome = "exception " + e.getClass().getSimpleName() + ": " + e.getMessage();
            }
            Host.log().subList(mark, Host.log().size()).forEach(t -> out.println("  " + t));
            if (outcome != null) {
                out.println("  " + outcome);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static Object step(Map<String, Object> s) {
        if (s.containsKey("open")) {
            FormShowParameter p = new FormShowParameter();
            if (s.containsKey("key")) {
                BillShowParameter bill = new BillShowParameter();
                bill.setPkId(s.get("key"));
                bill.setStatus(OperationStatus.valueOf((String) s.getOrDefault("status", "EDIT")));
                p = bill;
            }
            p.setFormId((String) s.get("open"));
            p.setCustomParams((Map<String, Object>) s.get("params"));
            return Host.show(null, p, (Map<String, Object>) s.get("values"));
        }
        if (s.containsKey("list")) {
            ListShowParameter p = new ListShowParameter();
            p.setFormId(Boolean.TRUE.equals(s.get("tree")) ? "bos_treelist" : "bos_list");
            p.setBillFormId((String) s.get("list"));
            p.setCustomParams((Map<String, Object>) s.get("params"));
            return Host.show(null, p, null);
        }
        if (s.containsKey("delete")) {
            Store.delete((String) s.get("delete"), s.get("id"));
            return null;
        }
        if (s.containsKey("call")) {
            return call((String) s.get("call"), (List<Object>) s.getOrDefault("args", Collections.emptyList()));
        }
        FormView view = Host.view((String) s.get("view"));
        if (view == null) {
            throw new IllegalArgumentException("No open page " + s.get("view"));
        }
        int row = (int) Values.toLong(s.getOrDefault("row", -1));
        if (s.containsKey("click")) {
            view.click((String) s.get("click"), (Map<String, Object>) s.get("params"));
        } else if (s.containsKey("rowclick")) {
            view.rowClick((String) s.get("rowclick"), row);
        } else if (s.containsKey("select")) {
            ((AbstractListView) view).select((List<Object>) s.get("select"));
        } else if (s.containsKey("dblclick")) {
            ((AbstractListView) view).doubleClick(s.get("dblclick"));
        } else if (s.containsKey("search")) {
            view.search((String) s.get("search"), (String) s.get("text"), !Boolean.FALSE.equals(s.get("enter")));
        } else if (s.containsKey("set")) {
            view.getModel().setValue((String) s.get("set"), s.get("value"), row);
        } else if (s.containsKey("insertrow")) {
            view.getModel().insertEntryRow((String) s.get("insertrow"), row);
        } else if (s.containsKey("deleterow")) {
            view.getModel().deleteEntryRow((String) s.get("deleterow"), row);
        } else if (s.containsKey("custom")) {
            view.customEvent((String) s.get("custom"), (String) s.get("event"), (String) s.get("args"));
        } else if (s.containsKey("f7")) {
            return view.f7((String) s.get("f7"));
        } else if (s.containsKey("op")) {
            return view.operate((String) s.get("op"));
        } else if (s.containsKey("close")) {
            return view.close();
        } else if (s.containsKey("refresh")) {
            ((AbstractListView) view).refreshNode();
        } else {
            throw new IllegalArgumentException("Unknown step " + s);
        }
        return null;
    }

    /** Calls a public method by name with JSON arguments (a static one, or on a new instance). */
    @SuppressWarnings("unchecked")
    public static Object call(String target, List<Object> args) {
        int dot = target.lastIndexOf('.');
        try {
            Class<?> type = Class.forName(target.substring(0, dot));
            for (Method m : type.getMethods()) {
                if (!m.getName().equals(target.substring(dot + 1)) || m.getParameterCount() != args.size()) {
                    continue;
                }
                List<Object> values = new ArrayList<>();
                Type[] types = m.getGenericParameterTypes();
                for (int i = 0; i < types.length; i++) {
                    Object arg = args.get(i);
                    if (m.getParameterTypes()[i] == DynamicObject.class) {
                        Map<String, Object> ref = (Map<String, Object>) arg;
                        values.add(Store.load((String) ref.get("entity"), ref.get("id")));
                    } else {
                        values.add(MAPPER.convertValue(arg, MAPPER.getTypeFactory().constructType(types[i])));
                    }
                }
                Object instance = Modifier.isStatic(m.getModifiers()) ? null : type.getDeclaredConstructor().newInstance();
                return m.invoke(instance, values.toArray());
            }
            throw new IllegalArgumentException("No public method " + target + " taking " + args.size() + " arguments");
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
