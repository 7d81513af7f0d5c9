package com.zenralor.stay.study.cdictionary.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.study.cdictionary.database.MovieDatabase;
import com.zenralor.stay.study.cdictionary.model.db.ZcMovie;

/**
 * 笔顺动画。extra "id" 为单字的字符编码，动画为movie离线包中的GIF，放在通用的带返回键的容器布局里
 */
public class BiShunActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_frag_poem_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getIntent().getIntExtra("id", 0);
        ZcMovie movie = MovieDatabase.getInstance().getMovie(id);
        Movie gif = movie.data == null ? null : Movie.decodeByteArray(movie.data, 0, movie.data.length);
        if (gif == null) {
            ToastUtil.show(this, getString(R.string.without_movie));
            finish();
            return;
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout container = findViewById(R.id.rl_fragment_container);
        container.addView(new MovieView(this, gif), new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Plays the GIF in a loop, scaled to fit.
     */
    private static class MovieView extends View {
        private final Movie movie;
        private long startTime;

        MovieView(Context context, Movie movie) {
            super(context);
            this.movie = movie;
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long now = SystemClock.uptimeMillis();
            if (startTime == 0) {
                startTime = now;
            }
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            movie.setTime((int) ((now - startTime) % duration));
            float scale = Math.min(getWidth() / (float) Math.max(movie.width(), 1),
                    getHeight() / (float) Math.max(movie.height(), 1));
            canvas.save();
            canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restore();
            invalidate();
        }
    }
}
