/*
 * Connects an AlreadyStudyCourseActivity to its inflated layout. The constructor finds ten views
 * by id and stores them in the activity's fields, and unbind() clears those fields again. The two
 * calls must be paired: one construction, then at most one unbind().
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class AlreadyStudyCourseActivity_ViewBinding<T extends AlreadyStudyCourseActivity> implements Unbinder {
  /**
   * Held until unbind() and null afterwards, which is how a repeated unbind() is detected.
   */
  protected T target;

  @UiThread
  public AlreadyStudyCourseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field from the quoted text, if the id is absent from source
    // or the view has another type, so the layout must contain all ten ids.
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.stuNum = Utils.findRequiredViewAsType(source, R.id.stu_num, "field 'stuNum'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.postNum = Utils.findRequiredViewAsType(source, R.id.post_num, "field 'postNum'", TextView.class);
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.flControl = Utils.findRequiredViewAsType(source, R.id.fl_control, "field 'flControl'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and fails here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backRel = null;
    target.titleTv = null;
    target.timeTv = null;
    target.stuNum = null;
    target.cover = null;
    target.postNum = null;
    target.headTitleTv = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.flControl = null;

    this.target = null;
  }
}
