/*
 * Binds PersonalFragment's annotated view fields from its inflated layout and clears them again on
 * unbind.
 */
package com.galtalin.renyi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is missing from the layout or
    // the view has another type, so the layout and the field types must stay in step.
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImage'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.outRel = Utils.findRequiredViewAsType(source, R.id.out_rel, "field 'outRel'", RelativeLayout.class);
    target.editMsgRel = Utils.findRequiredViewAsType(source, R.id.edit_msg_rel, "field 'editMsgRel'", RelativeLayout.class);
    target.editRel = Utils.findRequiredViewAsType(source, R.id.edit_rel, "field 'editRel'", RelativeLayout.class);
    target.linkRel = Utils.findRequiredViewAsType(source, R.id.link_rel, "field 'linkRel'", RelativeLayout.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    target.msgCentRel = Utils.findRequiredViewAsType(source, R.id.msg_cent_rel, "field 'msgCentRel'", RelativeLayout.class);
    target.ardCourRel = Utils.findRequiredViewAsType(source, R.id.ard_cour_rel, "field 'ardCourRel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Afterwards, fragment code that touches these fields, such as the fetch callback writing
    // nameTv or loading into headImage, would find them null.
    target.coverImage = null;
    target.nameTv = null;
    target.outRel = null;
    target.editMsgRel = null;
    target.editRel = null;
    target.linkRel = null;
    target.headImage = null;
    target.msgCentRel = null;
    target.ardCourRel = null;

    this.target = null;
  }
}
