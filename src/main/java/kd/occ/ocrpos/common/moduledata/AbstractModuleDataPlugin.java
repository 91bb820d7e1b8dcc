package kd.occ.ocrpos.common.moduledata;

import java.util.Map;

/**
 * Base for plugins that turn a module's saved settings into its display data.
 */
public abstract class AbstractModuleDataPlugin {

    /**
     * 组装模块数据
     * @param settingData 模块配置数据
     * @return 返回模块数据
     */
    public abstract Map<String, Object> buildModuleData(Map<String, Object> settingData);

}
