package kd.bos.form.cardentry;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.SelectRowsEventListener;

/**
 * Stand-in for the host platform's card entry: an entry shown as cards.
 */
public class CardEntry extends EntryGrid {
    private final List<SelectRowsEventListener> selectRowsListeners = new ArrayList<>();

    public CardEntry(String key, IFormView view) {
        super(key, view);
    }

    public void addSelectRowsListener(SelectRowsEventListener listener) {
        selectRowsListeners.add(listener);
    }
}
