/*
 * Carries the remaining VIP day count returned by DiamondServer.fetchVipDays, adding it to the
 * BaseDiamondOutput fields.
 */
package com.zenralor.stay.classify.diamond.model.response;

public class VipDayResult extends BaseDiamondOutput{
    private int vipDay;



    public VipDayResult(int vipDay) {
        this.vipDay = vipDay;
    }

    public int getVipDay() {
        return vipDay;
    }

    public void setVipDay(int vipDay) {
        this.vipDay = vipDay;
    }

    @Override
    public String toString() {
        // The parent's text is placed directly before vipDay, with no separator between them.
        return "VipDayResult{" +
                super.toString()+
                "vipDay=" + vipDay +
                '}';
    }
}
