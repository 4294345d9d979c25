/*
 * Butter Knife binding for MyMsgActivity. The constructor looks up six views in the given root and
 * assigns them to the target's fields, and it throws if an id is absent or the view has a
 * different type. unbind nulls those fields and drops the target, and it may run only once.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class MyMsgActivity_ViewBinding<T extends MyMsgActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyMsgActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.headImageRel = Utils.findRequiredViewAsType(source, R.id.head_image_rel, "field 'headImageRel'", RelativeLayout.class);
    // name_tv must be an EditText in the layout, or this lookup fails.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", EditText.class);
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.opTv = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'opTv'", TextView.class);
    target.opRel = Utils.findRequiredViewAsType(source, R.id.op_rel, "field 'opRel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backRel = null;
    target.headImageRel = null;
    target.nameTv = null;
    target.headTitleTv = null;
    target.opTv = null;
    target.opRel = null;

    this.target = null;
  }
}
