/*
 * Connects RegisterActivity's view fields to its layout. The constructor looks up each id under
 * source and casts the view to the field's type. Utils.findRequiredViewAsType fails when a view is
 * missing, and the quoted field name is used in its error message. unbind sets every field and the
 * target to null.
 */
package com.galtalin.renyi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imageHeadImageBg = Utils.findRequiredViewAsType(source, R.id.image_head_image_bg, "field 'imageHeadImageBg'", ImageView.class);
    target.phn = Utils.findRequiredViewAsType(source, R.id.phn, "field 'phn'", EditText.class);
    target.heaveCode = Utils.findRequiredViewAsType(source, R.id.heave_code, "field 'heaveCode'", TextView.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.idencode = Utils.findRequiredViewAsType(source, R.id.idencode, "field 'idencode'", EditText.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.regView = Utils.findRequiredViewAsType(source, R.id.reg_view, "field 'regView'", TextView.class);
    target.schCode = Utils.findRequiredViewAsType(source, R.id.sch_code, "field 'schCode'", EditText.class);
    target.teaName = Utils.findRequiredViewAsType(source, R.id.tea_name, "field 'teaName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageHeadImageBg = null;
    target.phn = null;
    target.heaveCode = null;
    target.pwd = null;
    target.idencode = null;
    target.backRel = null;
    target.regView = null;
    target.schCode = null;
    target.teaName = null;

    this.target = null;
  }
}
