/*
 * Binds an OnLineVideoDetailsActivity to its layout. Seven views, among them a WebView and a cover
 * image, are found by id and written into the activity's fields, then cleared by unbind().
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class OnLineVideoDetailsActivity_ViewBinding<T extends OnLineVideoDetailsActivity> implements Unbinder {
  /**
   * Cleared to null by unbind(), after which a further unbind() throws.
   */
  protected T target;

  @UiThread
  public OnLineVideoDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Any id absent from source, or bound to a view of another class, throws with the quoted field
    // name. This layout must therefore carry all seven ids.
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.bigBottomRel = Utils.findRequiredViewAsType(source, R.id.big_bottom_rel, "field 'bigBottomRel'", RelativeLayout.class);
    target.lookNum = Utils.findRequiredViewAsType(source, R.id.look_num, "field 'lookNum'", TextView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.coverImageStudy = Utils.findRequiredViewAsType(source, R.id.cover_image_study, "field 'coverImageStudy'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.type = null;
    target.titleTv = null;
    target.bigBottomRel = null;
    target.lookNum = null;
    target.backRel = null;
    target.webView = null;
    target.coverImageStudy = null;

    this.target = null;
  }
}
