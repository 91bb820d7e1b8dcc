/*
 * Answers every query by walking each record that Store.all returns and testing the filters in
 * Java, one record or entry row at a time, where the platform's ORM builds SQL for the database;
 * select does the filtering and ordering, and records and query shape its result.
 */
package kd.bos.host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.orm.query.QFilter;

/**
 * Host stand-in: queries over the store. A path {@code a.b} follows a reference, an entry (any
 * row matches) or a mulbasedata ({@code x.fbasedataid}); a basedata field alone, or with
 * {@code .id}, gives its key. A selected entry field gives one row per entry row, and filters on
 * that entry then look at that row only.
 */
public final class Query {
    private Query() {
    }

    /** One record, or one record with one row of the entry being selected. */
    private static final class Ctx {
        final DynamicObject record;
        final String entry;
        final DynamicObject row;

        Ctx(DynamicObject record, String entry, DynamicObject row) {
            this.record = record;
            this.entry = entry;
            this.row = row;
        }

        List<Object> values(String path) {
            List<Object> current = Collections.singletonList(record);
            String[] segments = path.trim().split("\\.");
            for (int i = 0; i < segments.length; i++) {
                List<Object> next = new ArrayList<>();
                boolean key = false;
                for (Object o : current) {
                    if (!(o instanceof DynamicObject)) {
                        continue;
                    }
                    DynamicObject d = (DynamicObject) o;
                    IDataEntityProperty p = d.getDynamicObjectType().getProperty(segments[i]);
                    if (p == null) {
                        throw new IllegalArgumentException("No field " + path + " in " + d.getDynamicObjectType().getName());
                    }
                    key = p instanceof BasedataProp && (i == segments.length - 1
                            || i == segments.length - 2 && "id".equals(segments[i + 1]));
                    if (p instanceof EntryProp) {
                        next.addAll(i == 0 && segments[i].equals(entry) ? Collections.singletonList(row)
                                : d.getDynamicObjectCollection(segments[i]));
                    } else {
                        next.add(d.get(key ? segments[i] + "_id" : segments[i]));
                    }
                }
                current = next;
                if (key) {
                    break;
                }
            }
            return current;
        }

        boolean matches(QFilter filter) {
            boolean any = values(filter.getProperty()).stream().anyMatch(v -> test(v, filter.getCP(), filter.getValue()));
            return any && filter.getAnds().stream().allMatch(this::matches);
        }
    }

    static boolean test(Object value, String cp, Object expected) {
        // Only these spellings are known, matched after trimming and lower-casing, so "IN" works;
        // like, not in, is null and the platform's other QFilter operators throw here, while the
        // platform accepts them.
        switch (cp.trim().toLowerCase()) {
            case "=":
                return Values.compare(value, expected) == 0;
            case "<>":
            case "!=":
                return Values.compare(value, expected) != 0;
            case "in":
                return Values.toCollection(expected).stream().anyMatch(e -> Values.compare(value, e) == 0);
            case ">":
                return Values.compare(value, expected) > 0;
            case ">=":
                return Values.compare(value, expected) >= 0;
            case "<":
                return Values.compare(value, expected) < 0;
            case "<=":
                return Values.compare(value, expected) <= 0;
            default:
                throw new IllegalArgumentException("Unknown operator " + cp);
        }
    }

    private static List<Ctx> select(String entity, String entry, Collection<QFilter> filters, String orderBy) {
        List<Ctx> rows = new ArrayList<>();
        for (DynamicObject record : Store.all(entity)) {
            if (entry == null) {
                rows.add(new Ctx(record, null, null));
            } else {
                record.getDynamicObjectCollection(entry).forEach(row -> rows.add(new Ctx(record, entry, row)));
            }
        }
        rows.removeIf(ctx -> filters != null && !filters.stream().allMatch(f -> f == null || ctx.matches(f)));
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            Comparator<Ctx> order = (a, b) -> 0;
            for (String part : orderBy.split(",")) {
                String[] words = part.trim().split("\\s+");
                Comparator<Ctx> by = (a, b) -> Values.compare(first(a.values(words[0])), first(b.values(words[0])));
                order = order.thenComparing(words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? by.reversed() : by);
            }
            rows.sort(order);
        }
        return rows;
    }

    private static Object first(List<Object> values) {
        return values.isEmpty() ? null : values.get(0);
    }

    /** Whole records (copies) that pass the filters, in the order asked. */
    public static List<DynamicObject> records(String entity, Collection<QFilter> filters, String orderBy) {
        List<DynamicObject> records = new ArrayList<>();
        select(entity, null, filters, orderBy).forEach(ctx -> records.add(ctx.record));
        return records;
    }

    /** Flat rows of the selected fields, named by their alias ({@code x as y}) or as written. */
    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters, String orderBy) {
        DynamicObjectType recordType = Meta.type(entity);
        if (recordType == null) {
            throw new IllegalArgumentException("No entity metadata " + entity);
        }
        List<String[]> fields = new ArrayList<>();
        String entry = null;
        for (String field : selectFields.split(",")) {
            String[] pathAlias = field.trim().split("\\s+(?i)as\\s+");
            String head = pathAlias[0].trim().split("\\.")[0];
            if (entry == null && recordType.getProperty(head) instanceof EntryProp) {
                entry = head;
            }
            fields.add(new String[]{pathAlias[0].trim(), pathAlias[pathAlias.length - 1].trim()});
        }
        DynamicObjectType rowType = new DynamicObjectType(entity);
        fields.forEach(f -> rowType.addProperty(new DynamicProperty(f[1], "any")));
        DynamicObjectCollection result = new DynamicObjectCollection(rowType);
        for (Ctx ctx : select(entity, entry, filters == null ? null : Arrays.asList(filters), orderBy)) {
            DynamicObject row = rowType.createInstance();
            fields.forEach(f -> row.set(f[1], first(ctx.values(f[0]))));
            result.add(row);
        }
        return result;
    }
}
