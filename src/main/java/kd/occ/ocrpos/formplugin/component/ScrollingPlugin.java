/*
 * Shows up to five carousel images configured on a light page and opens the linked page when an
 * image is clicked. After binding, it scans the settings keys picture1 to picture5 and sends the
 * full image URLs to the scrolling_img control. For each image it also appends a row to
 * openurlentry holding the page type and the resolved URL. The click handler uses the clicked
 * image's index to pick that row. The images and the rows stay aligned because a row is added
 * exactly when an image is added.
 */
package kd.occ.ocrpos.formplugin.component;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.control.CarouselFigure;
import kd.bos.form.control.events.ClickEvent;
import kd.bos.url.UrlService;
import kd.occ.ocbase.common.util.StringUtils;
import kd.occ.ocrpos.common.MallFormOpener;
import kd.occ.ocrpos.common.MallFormShowParameter;
import kd.occ.ocrpos.common.util.PageUtil;
import kd.occ.ocrpos.formplugin.LightPageBasePlugin;

/**
 * @Description 模板-滚动图
 */
public class ScrollingPlugin extends LightPageBasePlugin {

    /**
     * Settings keys are suffixed 1 up to this value, so at most five images are read.
     */
    private static final int max_scroll_imgs = 5;
    private static final String SF_dataway = "dataway";
    private static final String SF_pagetype = "pagetype";
    private static final String SF_openurl = "openurl";
    private static final String SF_lightpage = "lightpage";
    private static final String SF_entityobject = "entityobject";
    private static final String SF_picture = "picture";

    private static final String F_pagetype = "pagetype";
    private static final String F_openurl = "openurl";
    private static final String EF_openurlentry = "openurlentry";

    /**
     * Key of the carousel control that receives the images and raises clicks.
     */
    private static final String F_ScrollingControl = "scrolling_img";

    @Override
    public void initialize() {
        // Registers for the carousel's click events, which click() below handles.
        addClickListeners(F_ScrollingControl);
    }

    @Override
    public void afterBindData(EventObject e) {
       bindScrollImg();
    }

    private void bindScrollImg(){
        JSONObject object = this.getLightPageData();
        List<String> images = new ArrayList<>(2);
        if(object != null){
            // The link rows are appended to the form's entry so the click handler can read them
            // back later.
            DynamicObjectCollection openUrlEntry = this.getModel().getDataEntity(true).
                    getDynamicObjectCollection(EF_openurlentry);
            // If only picture2 and picture4 are set, images holds 2 URLs and rows 0 and 1 hold the
            // links of slots 2 and 4, so the carousel index equals the row index.
            for(int i=1; i <= max_scroll_imgs; i++){
                String picture = SF_picture + i;
                if(object.containsKey(picture) && StringUtils.isNotEmpty(object.getString(picture))){
                    images.add(UrlService.getImageFullUrl(object.getString(picture)));
                    DynamicObject openUrlRowData = openUrlEntry.addNew();
                    String pagetype = object.getString(SF_pagetype + i);
                    openUrlRowData.set(F_pagetype, pagetype);
                    // PageUtil resolves the link from the same slot's page type, custom URL,
                    // entity object id and light page id.
                    openUrlRowData.set(F_openurl, PageUtil.getOpenPageUrl(pagetype, object.getString(SF_openurl + i)
                            , object.getString(SF_entityobject + i + "_id"),
                            object.getString(SF_lightpage + i + "_id")));
                }
            }
        }
        String imageArray[] = new String[images.size()];
        IClientViewProxy proxy = (IClientViewProxy) this.getView().getService(IClientViewProxy.class);
        // The control is updated even when no image is configured, in which case it receives an
        // empty array.
        proxy.invokeControlMethod(F_ScrollingControl,"updatecarousel",new Object[]{images.toArray(imageArray)});
    }


    @Override
    public void click(EventObject evt) {
        ClickEvent event =(ClickEvent) evt;
        if(evt.getSource() instanceof CarouselFigure){
            String key = ((CarouselFigure) evt.getSource()).getKey();
            if(key.equalsIgnoreCase(F_ScrollingControl)){
                // The "imageUrl" parameter carries the clicked image's position, which is parsed
                // as an int.
                int index = Integer.parseInt(event.getParamsMap().get("imageUrl").toString());
                DynamicObjectCollection openUrlEntry = this.getModel().getDataEntity(true).
                        getDynamicObjectCollection(EF_openurlentry);
                // A missing entry or an index past the last row ends the click without opening
                // anything.
                if(openUrlEntry == null || openUrlEntry.size() <= index){
                    return;
                }
                DynamicObject openUrlData = openUrlEntry.get(index);
                String openUrl = openUrlData.getString(F_openurl);
                // An empty link or "0" means the image has no target.
                if(StringUtils.isEmpty(openUrl) || openUrl.equals("0")){
                    return;
                }
                MallFormShowParameter mallFormShowParameter = new MallFormShowParameter();
                mallFormShowParameter.setPageType(openUrlData.getString(F_pagetype));
                mallFormShowParameter.setLink(openUrl);
                mallFormShowParameter.setShowType("a");
                MallFormOpener.show(this.getView(),mallFormShowParameter);
            }
        }
    }
}
