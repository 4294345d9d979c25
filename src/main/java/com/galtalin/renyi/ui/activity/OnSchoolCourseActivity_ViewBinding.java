/*
 * Butter Knife binding for OnSchoolCourseActivity. The constructor looks up the title text, back
 * button and course list in the given root and assigns them to the target's fields, and it throws
 * if an id is missing or the view has another type. unbind nulls the three fields and the target.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class OnSchoolCourseActivity_ViewBinding<T extends OnSchoolCourseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OnSchoolCourseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.onlineListView = Utils.findRequiredViewAsType(source, R.id.online_list_view, "field 'onlineListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    target.backRel = null;
    target.onlineListView = null;

    this.target = null;
  }
}
