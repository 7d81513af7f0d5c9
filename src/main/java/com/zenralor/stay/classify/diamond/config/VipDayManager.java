/*
 * Process-wide holder of a VIP-days response. getVipDay2 prefers the day count in DiamondManager's
 * cached menu whenever a menu exists, and otherwise falls back to the stored VipDayResult, then to
 * 0.
 */
package com.zenralor.stay.classify.diamond.config;

import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.classify.diamond.model.response.VipDayResult;

public class VipDayManager {

    private static final String TAG = VipDayManager.class.getSimpleName();


    private static VipDayManager instance;
    private VipDayResult vipDayResult;

    private VipDayManager() {
    }

    public static VipDayManager getInstance() {
        if (instance == null) {
            synchronized (VipDayManager.class) {
                if (instance == null) {
                    instance = new VipDayManager();
                }
            }
        }
        return instance;
    }

    public VipDayResult getVipDayResult() {
        return vipDayResult;
    }

    public void setVipDayResult(VipDayResult vipDayResult) {
        this.vipDayResult = vipDayResult;
        // Logs either the literal null or the day count, so clearing the value is visible in the
        // log.
        Logger.log(  TAG + " setVipDayResult " + (vipDayResult == null ? "null" : vipDayResult.getVipDay()));
    }


    /**
     * 优先取钻石菜单中的会员天数
     */
    public int getVipDay2(){
        // Only the menu's presence decides this: a cached menu reporting 0 days wins over a stored
        // result with more days.
        if(DiamondManager.getInstance().getMenuResult()!=null){
            return DiamondManager.getInstance().getMenuResult().getVipDay();
        }else{
            return vipDayResult==null?0:vipDayResult.getVipDay();
        }

    }


}
