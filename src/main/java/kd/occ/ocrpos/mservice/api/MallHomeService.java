package kd.occ.ocrpos.mservice.api;

/**
 * @Description 云商城首页取数接口
 */
public interface MallHomeService {

    /**
     * 获取启用的首页记录id
     */
    String getEnabledFrameworkFormId();
}
