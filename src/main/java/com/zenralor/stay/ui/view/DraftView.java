package com.zenralor.stay.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.image.BitmapUtil;
import com.lanrivel.pub.util.common.ToastUtil;
import com.rm.freedrawview.FreeDrawView;
import com.rm.freedrawview.PathRedoUndoCountChangeListener;
import com.zenralor.stay.R;

/**
 * A drawing pad overlay. Save renders the current strokes to a bitmap on a white background.
 */
public class DraftView extends RelativeLayout {

  private Context context;
  private Activity activity;

  public DraftView(Context context) {
    super(context);

    init(context);
  }

  public DraftView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init(context);
  }

  public DraftView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    View view = LayoutInflater.from(context).inflate(R.layout.view_draft, this, true);
    // The layout is attached to this view, and the bind fills the annotated fields. drawView is
    // null until this runs, so it must come before the listener setup.
    ViewBinder.bind(this, view);

    drawView.setPathRedoUndoCountChangeListener(drawListener);
    drawView.setPaintColor(getResources().getColor(R.color.black));
  }

  public void show(Activity activity) {
    this.activity = activity;
    this.setVisibility(VISIBLE);

  }

  public void hide() {
    this.setVisibility(GONE);
  }

  @BindView(value = R.id.rl_reback)
  RelativeLayout undoView;

  @BindView(value = R.id.rl_clear)
  RelativeLayout clearView;

  @BindView(value = R.id.rl_close)
  RelativeLayout closeView;

  @BindView(value = R.id.rl_redo)
  RelativeLayout redoView;

  @BindView(value = R.id.free_draw_view)
  FreeDrawView drawView;

  /**
   * Set once a save is attempted. Either listener callback clears it, so the same drawing cannot
   * be saved twice but any change re-enables saving.
   */
  private boolean saved = false;

  private PathRedoUndoCountChangeListener drawListener = new PathRedoUndoCountChangeListener() {
    @Override
    public void a(int i) {
      saved = false;
    }

    @Override
    public void b(int i) {
      saved = false;
    }
  };

  public void clear() {
    drawView.c();
  }

  @OnClick(value = {
      R.id.rl_reback, R.id.rl_redo, R.id.rl_clear, R.id.rl_save, R.id.rl_close
  })
  public void onButtonClick(View view) {
    switch (view.getId()) {
      case R.id.rl_clear:
        clear();
        break;
      case R.id.rl_close:
        hide();
        break;
      case R.id.rl_redo:
        drawView.b();
        break;
      case R.id.rl_reback:
        drawView.a();
        break;
      case R.id.rl_save:
        saveDrawing();
        break;
    }
  }

  /**
   * An undo count of 0 is treated as an empty pad, and nothing is saved.
   */
  private void saveDrawing() {
    if (drawView.getUndoCount() == 0) {
      ToastUtil.showShort(getContext(), "草稿纸上空空如也，无法保存");
      return;
    }
    if (saved) {
      ToastUtil.showShort(getContext(), "您已经保存过同样的图片了");
      return;
    }
    // 白色背景
    drawView.setBackgroundColor(Color.WHITE);
    drawView.setDrawingCacheEnabled(true);    // 当做图片保存
    Bitmap bitmap = drawView.getDrawingCache();
    drawView.setBackgroundResource(0);  // 恢复背景
    if (bitmap == null) {
      drawView.setDrawingCacheEnabled(false);
      return;
    }
    // Set before the outcome is known, so a failed save also blocks a retry until the drawing
    // changes.
    saved = true;
    String error = BitmapUtil.saveBitmap(context, bitmap, null);
    // The result is shown as a save path unless it begins with "error".
    if (!error.startsWith("error")) {
      ToastUtil.showLong(context, "图片已保存到目录：" + error);
    } else {
      ToastUtil.showLong(context, "保存失败，错误码：" + error);
    }
    // The cached bitmap belongs to the drawing cache, so the cache stays enabled until the bitmap
    // has been written.
    drawView.setDrawingCacheEnabled(false);
  }
}
