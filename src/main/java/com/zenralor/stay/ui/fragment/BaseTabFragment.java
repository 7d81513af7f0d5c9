package com.zenralor.stay.ui.fragment;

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

/**
 * Fragment基类
 */
public abstract class BaseTabFragment extends Fragment {

  /**
   * Replaced with the runtime subclass's simple name on attach, so page statistics are keyed per
   * subclass. Until then it reads "BaseTabFragment".
   */
  protected String tag = "BaseTabFragment";

  private String pageName;

  private int tabIndex;

  public String getPageName() {
    return pageName;
  }

  public void setPageName(String pageName) {
    this.pageName = pageName;
  }

  public int getTabIndex() {
    return tabIndex;
  }

  public void setTabIndex(int tabIndex) {
    this.tabIndex = tabIndex;
  }

  /** 标签图标，0 为无图标 */
  public int getTabIconResId() {
    return 0;
  }

  protected Activity activity;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Both attach overloads set the same fields, so the result is the same whichever one the
    // platform calls.
    this.activity = getActivity();
    tag = getClass().getSimpleName();
    Logger.info(tag + " onAttach context " + " activity=" + activity);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    this.activity = getActivity();
    tag = getClass().getSimpleName();
    Logger.info(tag + " onAttach Fragment activity=" + activity);
  }

  @Override
  public void onDetach() {
    super.onDetach();

    this.activity = null;
    Logger.debug(tag + " onDetach Fragment activity=" + activity);
  }

  /**
   * Each tab supplies its own view. The base class adds no layout.
   */
  @Override
  public abstract View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

  // 最近一次开始统计的页面
  String preTag = "emptyFragment";

  /**
   * Page start and end calls are paired per instance. An end is sent only when preTag shows that
   * this instance's start is still open, so a hide without a prior show sends nothing. After the
   * end, preTag is reset.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    Logger.debug(tag + " setUserVisibleHint isVisibleToUser=" + isVisibleToUser + "  TAG=" + tag + "  preTag=" + preTag);
    if (isVisibleToUser) {
      //界面可见时回调
      MobclickAgent.onPageStart(tag); //统计页面
      Logger.debug(" setUserVisibleHint****************onPageStart TAG=" + tag);
      preTag = tag;
    } else {
      //界面不可见的时候回调
      if (!"emptyFragment".equals(preTag)) {
        MobclickAgent.onPageEnd(preTag);
        Logger.debug(" setUserVisibleHint****************onPageEnd TAG=" + tag);
        preTag = "emptyFragment";
      }
    }
  }

  /**
   * Does nothing here. Subclasses may override it.
   */
  public void reset() {

  }
}
