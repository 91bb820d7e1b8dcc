package kd.bos.mvc.form;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.EntryProp;
import kd.bos.host.Store;
import kd.bos.host.Values;

/**
 * Stand-in for the host platform's form data model: the page's record. Setting a field of an
 * entry sets it on the given row, or on the entry's current row.
 */
public class FormModel implements IDataModel {
    private final FormView view;
    private final DynamicObjectType type;
    private final Map<String, Integer> currentRows = new HashMap<>();
    private DynamicObject data;

    public FormModel(FormView view, DynamicObjectType type) {
        this.view = view;
        this.type = type;
        this.data = type.createInstance();
    }

    /** New data, with the preset values given (such as a parent chosen before the bill opens). */
    public void createNewData(Map<String, Object> presets) {
        data = type.createInstance();
        if (presets != null) {
            Store.fill(data, presets);
        }
    }

    public void load(DynamicObject record) {
        data = record;
    }

    @Override
    public DynamicObject getDataEntity() {
        return data;
    }

    @Override
    public DynamicObject getDataEntity(boolean includeEntries) {
        return data;
    }

    @Override
    public Object getValue(String key) {
        return data.get(key);
    }

    @Override
    public void setValue(String key, Object value) {
        setValue(key, value, -1);
    }

    @Override
    public void setValue(String key, Object value, int row) {
        String entry = entryOf(key);
        DynamicObject target = data;
        if (entry != null) {
            row = row < 0 ? getEntryCurrentRowIndex(entry) : row;
            target = getEntryRowEntity(entry, row);
        }
        Object old = target.get(key);
        target.set(key, value);
        Object now = target.get(key);
        if (Values.compare(old, now) != 0) {
            view.valueChanged(target.getDynamicObjectType().getProperty(key), row, old, now);
        }
    }

    /** The entry holding a field, or null for a header field. */
    public String entryOf(String key) {
        if (type.getProperty(key) != null) {
            return null;
        }
        for (IDataEntityProperty p : type.getProperties()) {
            if (p instanceof EntryProp && ((EntryProp) p).getItemType().getProperty(key) != null) {
                return p.getName();
            }
        }
        throw new IllegalArgumentException("No field " + key + " in " + type.getName());
    }

    /** A header field, or a field of one of the entries. */
    public IDataEntityProperty getProperty(String key) {
        String entry = entryOf(key);
        return entry == null ? type.getProperty(key) : ((EntryProp) type.getProperty(entry)).getItemType().getProperty(key);
    }

    @Override
    public void batchCreateNewEntryRow(String entryKey, int count) {
        DynamicObjectCollection rows = getEntryEntity(entryKey);
        for (int i = 0; i < count; i++) {
            rows.addNew();
        }
    }

    /** The user inserts a new row at the index (the entry's size appends); it becomes the current row. */
    public void insertEntryRow(String entryKey, int row) {
        DynamicObjectCollection rows = getEntryEntity(entryKey);
        rows.add(row, rows.getDynamicObjectType().createInstance());
        renumber(rows);
        setEntryCurrentRowIndex(entryKey, row);
        view.rowAdded((EntryProp) type.getProperty(entryKey), row);
    }

    /** The user deletes a row; the current row stays on the same record, or on the next one. */
    public void deleteEntryRow(String entryKey, int row) {
        DynamicObjectCollection rows = getEntryEntity(entryKey);
        rows.remove(row);
        renumber(rows);
        int current = getEntryCurrentRowIndex(entryKey);
        setEntryCurrentRowIndex(entryKey, Math.min(current > row ? current - 1 : current, rows.size() - 1));
        view.rowDeleted((EntryProp) type.getProperty(entryKey), new int[]{row});
    }

    private static void renumber(DynamicObjectCollection rows) {
        if (rows.getDynamicObjectType().getProperty("seq") != null) {
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).set("seq", i + 1);
            }
        }
    }

    @Override
    public int getEntryCurrentRowIndex(String entryKey) {
        Integer row = currentRows.get(entryKey);
        return row != null ? row : getEntryEntity(entryKey).isEmpty() ? -1 : 0;
    }

    public void setEntryCurrentRowIndex(String entryKey, int row) {
        currentRows.put(entryKey, row);
    }

    @Override
    public DynamicObject getEntryRowEntity(String entryKey, int row) {
        DynamicObjectCollection rows = getEntryEntity(entryKey);
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return data.getDynamicObjectCollection(entryKey);
    }
}
