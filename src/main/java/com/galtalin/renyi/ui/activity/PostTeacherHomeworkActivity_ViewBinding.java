/*
 * Binds a PostTeacherHomeworkActivity to its layout. The activity's fields receive its heading,
 * back and action containers, a bottom confirm container, and the title and info edit fields, all
 * found by id; unbind() releases them.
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

public class PostTeacherHomeworkActivity_ViewBinding<T extends PostTeacherHomeworkActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PostTeacherHomeworkActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception naming the field if an id is missing from source or the view cannot
    // be cast to the listed type.
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.opTv = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'opTv'", TextView.class);
    target.opRel = Utils.findRequiredViewAsType(source, R.id.op_rel, "field 'opRel'", RelativeLayout.class);
    target.selSureBottomRel = Utils.findRequiredViewAsType(source, R.id.sel_sure_bottom_rel, "field 'selSureBottomRel'", RelativeLayout.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
    target.infoEdit = Utils.findRequiredViewAsType(source, R.id.info_edit, "field 'infoEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field to a local lets the null check and the clearing work on one reference.
    // Null means the bindings were already released.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    target.backRel = null;
    target.opTv = null;
    target.opRel = null;
    target.selSureBottomRel = null;
    target.titleEdit = null;
    target.infoEdit = null;

    this.target = null;
  }
}
