package com.zenralor.stay.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

  public int dividerColor = 0;
  public MyGridView(Context context) {
    super(context);
  }

  public MyGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // MAX_VALUE >> 2 is the largest size that fits the measure spec's size bits. With AT_MOST, the
    // grid reports the full height of all rows, which suits placement inside a scrolling parent.
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Dividers are drawn only for a nonzero dividerColor, and the default 0 draws none. They are
    // drawn after the children, so they appear on top.
    if (dividerColor != 0)
    drawDividers(canvas);
  }

  private void drawDividers(Canvas canvas) {
    int count = getChildCount();
    View view = getChildAt(0);

    if (view == null) {
      return;
    }

    int width = view.getWidth();
    int viewGroupWidth = getWidth();
    // The column count comes from the first child's width, so that width must be nonzero. Example:
    // 1080 / 360 = 3 columns.
    int size = viewGroupWidth / width;
    Paint paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(dividerColor);

    for (int j = 0; j < getChildCount(); j++) {
      view = getChildAt(j);
      // With 7 children in 3 columns, j = 2 and 5 get only a bottom line, j = 6 (the partial row)
      // gets only a right line, and the rest get both.
      if ((j + 1) % size == 0) {
        // 最后一列只绘制底部横线
        canvas.drawLine(view.getLeft(),
            view.getBottom(),
            view.getRight(),
            view.getBottom(),
            paint);
      } else if (j + 1 > count - (count % size)) {
        // 最后不足"一行"的部分只绘制右侧竖线
        canvas.drawLine(view.getRight(),
            view.getTop(),
            view.getRight(),
            view.getBottom(),
            paint);
      } else {
        // 其他绘制右侧竖线与底部横线
        canvas.drawLine(view.getRight(),
            view.getTop(),
            view.getRight(),
            view.getBottom(),
            paint);
        canvas.drawLine(view.getLeft(),
            view.getBottom(),
            view.getRight(),
            view.getBottom(),
            paint);
      }
    }

    // This fills right-hand lines for the empty cells of the last row. With 7 children in 3
    // columns, 2 lines are drawn, at the last child's right edge and one cell width further.
    if (count % size != 0) {
      // 处理不足"一行"的情况
      // 为最后一行空缺的位置补齐竖线
      for (int j = 0; j < (size - count % size); j++) {
        View lastView = getChildAt(count - 1);
        canvas.drawLine(lastView.getRight() + lastView.getWidth() * j,
            lastView.getTop(),
            lastView.getRight() + lastView.getWidth() * j,
            lastView.getBottom(),
            paint);
      }
    }
  }
}
