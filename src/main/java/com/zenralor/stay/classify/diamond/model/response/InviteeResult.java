/*
 * Wraps the invitee list returned by DiamondServer.fetchInviteeList, adding it to the shared
 * BaseDiamondOutput fields.
 */
package com.zenralor.stay.classify.diamond.model.response;

import java.util.List;

public class InviteeResult extends BaseDiamondOutput {
    /**
     * Package-private and null until set; printing relies on the list's own toString, which prints
     * each InviteeInfo in turn.
     */
    List<InviteeInfo> inviteeInfoList;

    public List<InviteeInfo> getInviteeInfoList() {
        return inviteeInfoList;
    }

    public void setInviteeInfoList(List<InviteeInfo> inviteeInfoList) {
        this.inviteeInfoList = inviteeInfoList;
    }

    @Override
    public String toString() {
        super.toString();
        return "InviteeResult{" +
                "inviteeInfoList=" + inviteeInfoList +
                '}';
    }
}
