/*
 * Drives a list dialog for picking a supply relationship and returns the chosen row's id to the
 * parent form. The list is ordered by channel name, and its base-data core filters are cleared.
 * How the dialog ends is tracked in the page cache under "buttonKey": OK or a row double-click
 * stores a marker, and the close button removes it. On closing, no marker returns null, while a
 * marker returns the first selected row's primary key once it is confirmed to still exist in
 * "ocdbd_channel_authorize".
 */
package kd.occ.ocrpos.formplugin.switchsupply;

import java.util.ArrayList;
import java.util.EventObject;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.control.Button;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.ListRowClickEvent;
import kd.bos.list.events.ListRowClickListener;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.AbstractListView;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * @Description: 切换供货关系页面
 */
public class SwitchSupplyPlugin extends AbstractListPlugin implements ListRowClickListener
{
	private static final String BUTTON_KEY="buttonKey";
	private static final String KEY_ENTRYENTITY="billlistap";
	private static final String DOUBLE_CLICK="doubleClick";
	private static final String BUTTON_OK="btnok";
	private static final String BUTTON_CLOSE="btnclose";
	
	@Override
	public void preOpenForm(PreOpenFormEventArgs e)
	{
		super.preOpenForm(e);
		
		// The cast assumes the form is opened as a list, and a null parameter skips the ordering.
		ListShowParameter listShowParameter=(ListShowParameter)e.getFormShowParameter();
		if(listShowParameter!=null)
		{
			//渠道名称正序排序
			listShowParameter.getListFilterParameter().setOrderBy("orderchannel.name asc");
		}
	}
	
	@Override
	public void setFilter(SetFilterEvent e)
	{
		 //清空基础资料核心过滤条件
		e.setBasedataCoreQFilters(new ArrayList<>(0));
	}
	
	@Override
	public void afterCreateNewData(EventObject e)
	{
		super.afterCreateNewData(e);
	}
	
	@Override
	public void registerListener(EventObject e)
	{
		super.registerListener(e);
		
		//注册按钮单击事件
		addClickListeners(new String[] { BUTTON_OK, BUTTON_CLOSE });
		
		//注册列表行双击事件
		BillList billList=getView().getControl(KEY_ENTRYENTITY);
		// The plugin itself receives row events, which is how listRowDoubleClick gets called.
		billList.addListRowClickListener(this);
	}
	
	@Override
	public void listRowDoubleClick(ListRowClickEvent evt)
	{
		//双击行不触发按钮点击事件，关闭列表返回时需要拿到双击标识
		getPageCache().put(BUTTON_KEY, DOUBLE_CLICK);
	}
	
	@Override
	public void beforeClick(BeforeClickEvent evt)
	{
		super.beforeClick(evt);
		
		Object source=evt.getSource();
		if(source instanceof Button)
		{
			Button btn=(Button)source;
			String btnKey=btn.getKey();
			
			if(BUTTON_CLOSE.equals(btnKey))
			{
			    // Removing the marker makes beforeClosed return null, the same as a close with no
			    // recorded button.
			    getPageCache().remove(BUTTON_KEY);
			}else {
				// Any other button key, such as OK, is stored, because beforeClosed only checks
				// that some value is present.
				getPageCache().put(BUTTON_KEY, btnKey);
			}
		}
	}
	
	@Override
	public void beforeClosed(BeforeClosedEvent e)
	{
		super.beforeClosed(e);
		
		String btnKey=getPageCache().get(BUTTON_KEY);
		if(btnKey==null)
		{
			getView().returnDataToParent(null);
		}else {
			AbstractListView listView=(AbstractListView)e.getSource();
			ListSelectedRowCollection selectedRows = listView.getSelectedRows();
			// With a marker but no selected row, null is still returned.
			if(CollectionUtils.isEmpty(selectedRows))
			{
				getView().returnDataToParent(null);
			}else {
				// Only the first row is used when several are selected.
				Object supplyId=selectedRows.get(0).getPrimaryKeyValue();
				
				boolean bExists=QueryServiceHelper.exists("ocdbd_channel_authorize", supplyId);
				if(!bExists)
				{
					// Cancelling keeps the dialog open so the user can refresh the list and choose
					// again.
					e.setCancel(true);
					getView().showErrorNotification("供货关系已不存在，请刷新列表并重新选择。");
					return;
				}
				getView().returnDataToParent(supplyId);
			}
		}
	}
	
}
