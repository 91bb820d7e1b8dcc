package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host platform's query filter: {@code property cp value}, and-ed with others.
 * The stand-in's queries evaluate it against the records (kd.bos.host.Query).
 */
public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public String getProperty() {
        return property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    /** The filters and-ed to this one. */
    public List<QFilter> getAnds() {
        return ands;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(property + " " + cp + " " + value);
        ands.forEach(f -> s.append(" and ").append(f));
        return s.toString();
    }
}
