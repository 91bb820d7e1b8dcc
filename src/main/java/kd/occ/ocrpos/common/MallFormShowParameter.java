/*
 * Mutable holder of the options MallFormOpener reads to decide where and how a mall page opens.
 * The defaults put a page into a container (showType "c") in bill mode (showModel "a"). pageType,
 * link, targetKey, srcFormParameterStr and caption all start as null. pageType has no default,
 * although the opener compares it directly on most routes.
 */
package kd.occ.ocrpos.common;

/**
 * 商城窗口打开参数
 */
public class MallFormShowParameter {
    /** 页面类型 a=轻业务；b=页面；c=外部链接  */
    private String pageType;
    /** 显示方式，默认显示到容器中  */
    private String showType ="c";
    /** 页面/轻业务号 */
    private String link;
    /** 容器Key */
    private String targetKey;
    /** 显示单据模式，默认单据模式。 a=单据模式；b=列表模式（仅限于列表开单据模式）*/
    private String showModel ="a";
    /** 原窗口参数，会优先根据此参数构造窗口 */
    private String srcFormParameterStr;
    /** 窗口标题 */
    private String caption;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * MallFormOpener acts only on "c" (container) and "a" (new tab), in any case; any other value
     * shows nothing.
     */
    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public void setTargetKey(String targetKey) {
        this.targetKey = targetKey;
    }

    public String getShowModel() {
        return showModel;
    }

    public void setShowModel(String showModel) {
        this.showModel = showModel;
    }

    public String getSrcFormParameterStr() {
        return srcFormParameterStr;
    }

    public void setSrcFormParameterStr(String srcFormParameterStr) {
        this.srcFormParameterStr = srcFormParameterStr;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
