/*
 * Gives every fragment the host activity reference and a log tag set to the subclass's simple
 * name, both set on attach. It also reports the page to Umeng analytics as it becomes visible or
 * hidden. The activity reference is set by either onAttach overload and cleared in onDetach, so
 * subclasses must check it for null in late callbacks. Page start and end calls are paired through
 * previousTag, and each subclass supplies its own view in onCreateView.
 */
package com.zenralor.stay.classify.diamond.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lanrivel.pub.util.common.Logger;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    private String pageName;
    private int pageIndex;
    /**
     * Host activity, valid only between onAttach and onDetach; code running after detach sees
     * null.
     */
    protected Activity activity;
    /**
     * Holds this default only until attach replaces it with the subclass's simple name, which is
     * also the page name sent to analytics.
     */
    protected String logTag = "BaseFragment";
    /**
     * Tag of the page this instance last started in analytics; "emptyFragment" means no page is
     * open.
     */
    String previousTag = "emptyFragment";

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        logTag = this.getClass().getSimpleName();
        Logger.info(logTag + " onAttach context  activity=" + activity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
        logTag = this.getClass().getSimpleName();
        Logger.info(logTag + " onAttach Fragment activity=" + activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        // The log runs after clearing, so it always prints a null activity.
        Logger.debug(logTag + " onDetach Fragment activity=" + activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(logTag + " setUserVisibleHint isVisibleToUser=" + isVisibleToUser + "  TAG=" + logTag + "  preTag=" + previousTag);
        if (isVisibleToUser) {
            MobclickAgent.onPageStart(logTag);
            Logger.debug(" setUserVisibleHint****************onPageStart TAG=" + logTag);
            previousTag = logTag;
        } else {
            // An end is sent only when this instance started the page. For example, a fragment
            // hidden before it was ever shown still has "emptyFragment", so no unmatched onPageEnd
            // is reported.
            if (logTag.equals(previousTag)) {
                MobclickAgent.onPageEnd(logTag);
                Logger.debug(" setUserVisibleHint****************onPageEnd TAG=" + logTag);
                previousTag = "emptyFragment";
            }
        }
    }

    @Override
    public abstract View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);
}
