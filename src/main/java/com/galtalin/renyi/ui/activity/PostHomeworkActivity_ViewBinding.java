/*
 * Binds the five header and bottom views of PostHomeworkActivity by id and later clears them. The
 * constructor finds each view under the source view and casts it to the field's type, failing with
 * the field's name when one is missing. unbind nulls the same fields and the target, so a second
 * call throws.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class PostHomeworkActivity_ViewBinding<T extends PostHomeworkActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PostHomeworkActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.opTv = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'opTv'", TextView.class);
    target.opRel = Utils.findRequiredViewAsType(source, R.id.op_rel, "field 'opRel'", RelativeLayout.class);
    // mPhotosSnpl has no annotation, so it is not bound here and is looked up in onCreate instead.
    target.selSureBottomRel = Utils.findRequiredViewAsType(source, R.id.sel_sure_bottom_rel, "field 'selSureBottomRel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    target.backRel = null;
    target.opTv = null;
    target.opRel = null;
    target.selSureBottomRel = null;

    this.target = null;
  }
}
