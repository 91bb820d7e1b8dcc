/*
 * Answers MallHomeService requests for the enabled framework form id by delegating to
 * FrameworkServiceHelper.
 */
package kd.occ.ocrpos.mservice;

import kd.occ.ocrpos.business.helper.FrameworkServiceHelper;
import kd.occ.ocrpos.mservice.api.MallHomeService;

public class MallHomeServiceImpl implements MallHomeService
{
    @Override
    public String getEnabledFrameworkFormId()
    {
        return FrameworkServiceHelper.getEnabledFrameworkFormId();
    }

}
