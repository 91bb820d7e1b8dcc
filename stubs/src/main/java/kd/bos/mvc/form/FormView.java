package kd.bos.mvc.form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.datamodel.events.AfterAddRowEventArgs;
import kd.bos.entity.datamodel.events.AfterDeleteRowEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.exception.KDBizException;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.PageCache;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.container.Container;
import kd.bos.form.control.Button;
import kd.bos.form.control.CarouselFigure;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.form.control.Search;
import kd.bos.form.control.Vector;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.control.events.ClickEvent;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.control.events.SearchEnterEvent;
import kd.bos.form.control.events.SearchEnterListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.host.Host;
import kd.bos.host.Meta;
import kd.bos.host.Query;
import kd.bos.host.Store;
import kd.bos.host.Values;
import kd.bos.list.BillList;

/**
 * Stand-in for the host platform's form view (the runtime of one page): its controls from the
 * metadata (basedata and entry fields get their editors), its plug-ins in order, and the events
 * it sends them. What it would tell the client is recorded through kd.bos.host.Host.
 */
public class FormView implements IFormView, IClientViewProxy {
    private static final List<String> STANDARD_OPS = Arrays.asList("save", "new", "enable", "disable");
    protected final Meta meta;
    protected final FormShowParameter param;
    private final FormView parent;
    private final FormModel model;
    private final Map<String, Control> controls = new LinkedHashMap<>();
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final PageCache pageCache = new PageCache();
    private final Map<String, FormView> children = new HashMap<>();
    private Object returnData;
    private boolean bound;

    public FormView(Meta meta, DynamicObjectType dataType, FormShowParameter param, FormView parent) {
        this.meta = meta;
        this.param = param;
        this.parent = parent;
        if (param.getPageId() == null) {
            param.setPageId(Host.newPageId());
        }
        this.model = new FormModel(this, dataType);
        if (meta != null) {
            meta.controls.forEach(this::addControl);
        }
        addFieldEditors(dataType);
    }

    @SuppressWarnings("unchecked")
    private void addControl(String key, Object spec) {
        List<String> words = spec instanceof List ? (List<String>) spec : Collections.singletonList(spec.toString());
        Control control;
        switch (words.get(0)) {
            case "container":
                control = new Container(key, this, words.subList(1, words.size()));
                break;
            case "label":
                control = new Label(key, this);
                break;
            case "image":
                control = new Image(key, this);
                break;
            case "vector":
                control = new Vector(key, this);
                break;
            case "button":
                control = new Button(key, this);
                break;
            case "search":
                control = new Search(key, this);
                break;
            case "entrygrid":
                control = new EntryGrid(key, this);
                break;
            case "cardentry":
                control = new CardEntry(key, this);
                break;
            case "custom":
                control = new CustomControl(key, this);
                break;
            case "basedataedit":
                control = new BasedataEdit(key, this);
                break;
            case "billlist":
                control = new BillList(key, this);
                break;
            case "carousel":
                control = new CarouselFigure(key, this);
                break;
            default:
                throw new IllegalArgumentException("Unknown control type " + words.get(0) + " of " + key);
        }
        controls.put(key, control);
    }

    private void addFieldEditors(DynamicObjectType type) {
        for (IDataEntityProperty p : type.getProperties()) {
            if (p instanceof BasedataProp) {
                controls.putIfAbsent(p.getName(), new BasedataEdit(p.getName(), this));
            } else if (p instanceof EntryProp) {
                controls.putIfAbsent(p.getName(), new EntryGrid(p.getName(), this));
                addFieldEditors(((EntryProp) p).getItemType());
            }
        }
    }

    /** The entity whose records the page shows (for a bill, its own). */
    protected Meta entityMeta() {
        return meta;
    }

    protected List<String> pluginNames() {
        return meta == null ? Collections.emptyList() : meta.plugins;
    }

    protected void fire(Consumer<AbstractFormPlugin> event) {
        new ArrayList<>(plugins).forEach(event);
    }

    /** Sends an event to the plug-ins of one kind (list or tree list plug-ins). */
    protected <P> void fire(Class<P> kind, Consumer<P> event) {
        fire(p -> {
            if (kind.isInstance(p)) {
                event.accept(kind.cast(p));
            }
        });
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create plug-in " + className, e);
        }
    }

    /** Opens the page: plug-ins, then preOpenForm, initialize, registerListener, data, bind. A page that fails to open is gone. */
    public void open(Map<String, Object> presets) {
        try {
            opening(presets);
        } catch (RuntimeException e) {
            dispose();
            throw e;
        }
    }

    private void opening(Map<String, Object> presets) {
        Host.register(this);
        Map<String, Object> opening = new LinkedHashMap<>();
        opening.put("parent", parent == null ? null : parent.getPageId());
        opening.putAll(param.describe());
        Host.tell(this, "open", null, opening);
        for (String name : pluginNames()) {
            AbstractFormPlugin plugin = (AbstractFormPlugin) create(name);
            plugin.setView(this);
            plugins.add(plugin);
        }
        fire(p -> p.preOpenForm(new PreOpenFormEventArgs(this, param)));
        fire(AbstractFormPlugin::initialize);
        EventObject e = new EventObject(this);
        fire(p -> p.registerListener(e));
        loadData(presets, e);
        fire(p -> p.beforeBindData(e));
        fire(p -> p.afterBindData(e));
        bound = true;
        Host.tell(this, "data", null, Values.toMap(model.getDataEntity(), 0, true));
    }

    protected void loadData(Map<String, Object> presets, EventObject e) {
        Object pk = param instanceof BillShowParameter ? ((BillShowParameter) param).getPkId() : null;
        if (pk != null) {
            DynamicObject record = Store.load(meta.id, pk);
            if (record == null) {
                throw new KDBizException("No record " + pk + " of " + meta.id);
            }
            model.load(record);
        } else {
            model.createNewData(presets);
            fire(p -> p.afterCreateNewData(e));
        }
    }

    void valueChanged(IDataEntityProperty property, int row, Object old, Object now) {
        if (bound) {
            Host.tell(this, "value", row < 0 ? property.getName() : property.getName() + "[" + row + "]", now);
        }
        PropertyChangedArgs args = new PropertyChangedArgs(property,
                new PropertyChangedArgs.ChangeData[]{new PropertyChangedArgs.ChangeData(row, old, now)});
        fire(p -> p.propertyChanged(args));
    }

    void rowAdded(EntryProp entry, int row) {
        Host.tell(this, "insertrow", entry.getName(), row);
        AfterAddRowEventArgs args = new AfterAddRowEventArgs(entry, row);
        fire(p -> p.afterAddRow(args));
    }

    void rowDeleted(EntryProp entry, int[] rows) {
        Host.tell(this, "deleterow", entry.getName(), rows);
        AfterDeleteRowEventArgs args = new AfterDeleteRowEventArgs(entry, rows);
        fire(p -> p.afterDeleteRow(args));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Control> T control(String key) {
        Control control = controls.get(key);
        if (control == null) {
            throw new IllegalArgumentException("No control " + key + " on " + param.getFormId());
        }
        return (T) control;
    }

    protected <T extends Control> List<T> controlsOf(Class<T> type) {
        List<T> found = new ArrayList<>();
        controls.values().stream().filter(type::isInstance).forEach(c -> found.add(type.cast(c)));
        return found;
    }

    /** A click by the user: beforeClick, then click, to the control's listeners. */
    public void click(String key, Map<String, Object> params) {
        Control control = control(key);
        Map<String, Object> clickParams = params == null ? new HashMap<>() : params;
        List<ClickListener> listeners = new ArrayList<>(control.getClickListeners());
        listeners.forEach(l -> l.beforeClick(new BeforeClickEvent(control, clickParams)));
        listeners.forEach(l -> l.click(new ClickEvent(control, clickParams)));
    }

    /** A row click: the row becomes the entry's current row, then the grid's listeners hear it. */
    public void rowClick(String key, int row) {
        EntryGrid grid = control(key);
        model.setEntryCurrentRowIndex(key, row);
        for (RowClickEventListener l : new ArrayList<>(grid.getRowClickListeners())) {
            l.entryRowClick(new RowClickEvent(grid, row));
        }
    }

    public void customEvent(String key, String eventName, String eventArgs) {
        CustomEventArgs args = new CustomEventArgs(control(key), key, eventName, eventArgs);
        fire(p -> p.customEvent(args));
    }

    /** Text typed into a search box, and with enter its Enter listeners told. */
    public void search(String key, String text, boolean enter) {
        Search search = control(key);
        search.setSearchKey(text);
        if (enter) {
            for (SearchEnterListener l : new ArrayList<>(search.getEnterListeners())) {
                l.search(new SearchEnterEvent(search, text));
            }
        }
    }

    /** Opens a basedata field's picker: its listeners add filters; the records they let through. */
    public List<DynamicObject> f7(String key) {
        BasedataEdit edit = control(key);
        BasedataProp property = (BasedataProp) model.getProperty(key);
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(edit, property);
        for (BeforeF7SelectListener l : new ArrayList<>(edit.getBeforeF7SelectListeners())) {
            l.beforeF7Select(event);
        }
        List<DynamicObject> rows = Query.records(property.getBaseEntityId(), event.getCustomQFilters(), null);
        Host.tell(this, "f7", key, Host.listed(event.getCustomQFilters(), rows));
        return rows;
    }

    /** The records an operation works on: a bill's own record. */
    protected List<DynamicObject> operated() {
        return Collections.singletonList(model.getDataEntity());
    }

    /**
     * An operation: beforeDoOperation (may cancel), the standard effect (save, enable, disable),
     * the entity's operation plug-ins for the key, then afterDoOperation with the result. A key
     * neither standard nor declared in the metadata fails.
     */
    public OperationResult operate(String key) {
        BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(new AbstractOperate(key) {
        });
        fire(p -> p.beforeDoOperation(before));
        if (before.isCancel()) {
            Host.tell(this, "operation", key, "cancelled");
            return new OperationResult(false, "cancelled");
        }
        OperationResult result;
        try {
            List<String> opPlugins = entityMeta().ops.get(key);
            if (opPlugins == null && !STANDARD_OPS.contains(key)) {
                throw new KDBizException("Unknown operation " + key);
            }
            DynamicObject[] entities = doOperation(key);
            // Each operation plug-in named for the key is created fresh, and only its
            // endOperationTransaction is called, with the records just written. The host platform
            // also runs the plug-in's other operation events around the transaction, such as
            // onAddValidators and beforeExecuteOperationTransaction, along with any validators
            // those events add. This stub calls none of them.
            for (String name : opPlugins == null ? Collections.<String>emptyList() : opPlugins) {
                ((AbstractOperationServicePlugIn) create(name)).endOperationTransaction(new EndOperationTransactionArgs(entities));
            }
            result = new OperationResult(true, null);
        } catch (KDBizException ex) {
            result = new OperationResult(false, ex.getMessage());
        }
        Host.tell(this, "operation", key, result.isSuccess() ? "success" : result.getMessage());
        AfterDoOperationEventArgs after = new AfterDoOperationEventArgs(this, key, result);
        fire(p -> p.afterDoOperation(after));
        return result;
    }

    protected DynamicObject[] doOperation(String key) {
        boolean writes = STANDARD_OPS.contains(key) && !"new".equals(key);
        List<DynamicObject> entities = writes ? operated() : Collections.emptyList();
        for (DynamicObject entity : entities) {
            if (!"save".equals(key)) {
                entity.set("enable", "enable".equals(key) ? "1" : "0");
            }
            Store.save(entity);
        }
        return entities.toArray(new DynamicObject[0]);
    }

    /** Closes the page unless a plug-in cancels; the opener's callback gets the returned data. */
    public boolean close() {
        BeforeClosedEvent event = new BeforeClosedEvent(this);
        fire(p -> p.beforeClosed(event));
        if (event.isCancel()) {
            Host.tell(this, "close", "cancelled", null);
            return false;
        }
        dispose();
        Host.tell(this, "close", null, returnData);
        CloseCallBack callBack = param.getCloseCallBack();
        if (callBack != null) {
            callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(callBack.getPlugin().getView(), callBack.getActionId(), returnData));
        }
        return true;
    }

    private void dispose() {
        new ArrayList<>(children.values()).forEach(FormView::dispose);
        Host.unregister(this);
        if (parent != null) {
            parent.children.values().remove(this);
        }
    }

    /** Shows a page (or another application's form, null) in a container, in place of what it held. */
    public void putChild(String container, FormView child) {
        FormView old = child == null ? children.remove(container) : children.put(container, child);
        if (old != null) {
            old.dispose();
        }
    }

    @Override
    public String getPageId() {
        return param.getPageId();
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return param;
    }

    @Override
    public FormModel getModel() {
        return model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public PageCache getPageCache() {
        return pageCache;
    }

    @Override
    public FormView getParentView() {
        return parent;
    }

    @Override
    public IFormView getView(String pageId) {
        return Host.view(pageId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        return type.isInstance(this) ? (T) this : null;
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        Host.show(this, parameter, null);
    }

    @Override
    public void openUrl(String url) {
        Host.tell(this, "openUrl", null, url);
    }

    @Override
    public void updateControlMetadata(String key, Map<String, Object> metadata) {
        Host.tell(this, "metadata", key, metadata);
    }

    @Override
    public void executeClientCommand(String command, Object... args) {
        Host.tell(this, "command", command, args);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        Host.tell(this, "visible", String.join(",", keys), visible);
    }

    @Override
    public void showMessage(String message) {
        Host.tell(this, "message", null, message);
    }

    @Override
    public void showErrorNotification(String message) {
        Host.tell(this, "error", null, message);
    }

    @Override
    public void returnDataToParent(Object data) {
        returnData = data;
    }

    @Override
    public void updateView(String key) {
        Host.tell(this, "view", key, model.getValue(key));
    }

    @Override
    public void addAction(String action, Object params) {
        Host.tell(this, "action", action, params);
    }

    @Override
    public void invokeControlMethod(String key, String method, Object... args) {
        Map<String, Object> call = new LinkedHashMap<>();
        call.put(method, args);
        Host.tell(this, "invoke", key, call);
    }
}
