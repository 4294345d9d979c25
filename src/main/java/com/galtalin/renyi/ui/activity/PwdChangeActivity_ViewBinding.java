/*
 * Binds eight views of a password-change screen to fields of a PwdChangeActivity and later
 * releases them. The constructor looks up each view by id under the given root and assigns it to
 * the target. unbind() nulls the same eight fields and then drops the target, so each binding can
 * be unbound only once.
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

public class PwdChangeActivity_ViewBinding<T extends PwdChangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PwdChangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message, so the layout must contain all eight ids with these types.
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.phn = Utils.findRequiredViewAsType(source, R.id.phn, "field 'phn'", EditText.class);
    target.heaveCode = Utils.findRequiredViewAsType(source, R.id.heave_code, "field 'heaveCode'", TextView.class);
    target.idencode = Utils.findRequiredViewAsType(source, R.id.idencode, "field 'idencode'", EditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.pwdTwo = Utils.findRequiredViewAsType(source, R.id.pwd_two, "field 'pwdTwo'", EditText.class);
    target.bindRel = Utils.findRequiredViewAsType(source, R.id.bind_rel, "field 'bindRel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backRel = null;
    target.headTitleTv = null;
    target.phn = null;
    target.heaveCode = null;
    target.idencode = null;
    target.pwd = null;
    target.pwdTwo = null;
    target.bindRel = null;

    this.target = null;
  }
}
