/*
 * Binds a GroupDeatalsActivity to its layout by assigning six views found by id to the activity's
 * fields, and clears them all in unbind().
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class GroupDeatalsActivity_ViewBinding<T extends GroupDeatalsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupDeatalsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if any id is absent from source or resolves to a view of another type. The quoted
    // text names the field in that error.
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.classTv = Utils.findRequiredViewAsType(source, R.id.class_tv, "field 'classTv'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing so the fields can be nulled. A null target
    // means unbind() already ran, and the call is rejected.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backRel = null;
    target.headTitleTv = null;
    target.title = null;
    target.classTv = null;
    target.time = null;
    target.webView = null;

    this.target = null;
  }
}
