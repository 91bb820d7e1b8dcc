package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.list.events.ListRowClickListener;

/**
 * Stand-in for the host platform's bill list control, with its row click listeners.
 */
public class BillList extends Control {
    private final List<ListRowClickListener> listRowClickListeners = new ArrayList<>();

    public BillList(String key, IFormView view) {
        super(key, view);
    }

    public void addListRowClickListener(ListRowClickListener listener) {
        listRowClickListeners.add(listener);
    }

    public List<ListRowClickListener> getListRowClickListeners() {
        return listRowClickListeners;
    }
}
