package kd.bos.form.events;

import java.util.EventObject;
import java.util.List;

import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the host platform's list set-filter event: the basedata core filters the list
 * applies besides its own.
 */
public class SetFilterEvent extends EventObject {
    private List<QFilter> basedataCoreQFilters;

    public SetFilterEvent(Object source, List<QFilter> basedataCoreQFilters) {
        super(source);
        this.basedataCoreQFilters = basedataCoreQFilters;
    }

    public List<QFilter> getBasedataCoreQFilters() {
        return basedataCoreQFilters;
    }

    public void setBasedataCoreQFilters(List<QFilter> filters) {
        this.basedataCoreQFilters = filters;
    }
}
