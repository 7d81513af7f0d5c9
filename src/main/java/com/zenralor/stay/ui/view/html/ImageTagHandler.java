package com.zenralor.stay.ui.view.html;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.lanrivel.pub.util.image.BitmapUtil;
import com.lanrivel.pub.util.common.Logger2;
import com.github.ielse.imagewatcher.b;
import com.zenralor.stay.util.image2.GlideWatcherLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * Wraps each img placeholder in a click span so that tapping the image opens it in the image
 * watcher.
 */
public class ImageTagHandler implements Html.TagHandler {

  private b imageWatcher;
  private int startIndex = 0;
  private Activity activity;

  public ImageTagHandler(final Activity activity) {
    this.activity = activity;
    imageWatcher = b.a(activity, new GlideWatcherLoader());
  }

  public ImageTagHandler(final Activity activity, int startIndex) {
    this.activity = activity;
    this.startIndex = startIndex;
    imageWatcher = b.a(activity, new GlideWatcherLoader());
  }

  @Override
  public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    // Tag names are compared in lower case, so IMG and img both match.
    if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
      int end = output.length();
      // When the tag is handled, the image span is expected to sit on the last character of
      // output.
      ImageSpan[] imageSpans = output.getSpans(end - 1, end, ImageSpan.class);
      String imgURL = imageSpans[0].getSource();
      Logger2.debug("handleTag handleTag= imgURL=" + imgURL);
      // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the click span.
      output.setSpan(new ImageClickSpan(activity, imgURL), end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  /**
   * An inner, non-static class, so onClick can reach the outer imageWatcher.
   */
  private class ImageClickSpan extends ClickableSpan {
    private Context context;
    private String url;

    public ImageClickSpan(Context context, String url) {
      this.context = context;
      this.url = url;
    }

    @Override
    public void onClick(View widget) {
      Logger2.debug("handleTag onClick= url=" + url);
      List<Uri> uris = new ArrayList<>();
      uris.add(BitmapUtil.toUri(url));
      // Passes a one-element list with position 0, so only the tapped image is shown.
      imageWatcher.a(uris, 0);
    }
  }
}
