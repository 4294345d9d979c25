/*
 * Binds a GroupFragment's pager, its header and class title, and a two-tab strip of titles and
 * underline views, then clears them on unbind. The constructor fills seven fields from the given
 * root. unbind nulls the same seven before dropping the target, so a second unbind throws.
 */
package com.galtalin.renyi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;
import com.galtalin.renyi.view.DecoratorViewPager;

public class GroupFragment_ViewBinding<T extends GroupFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GroupFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", DecoratorViewPager.class);
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.classTitleTv = Utils.findRequiredViewAsType(source, R.id.class_title_tv, "field 'classTitleTv'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    // The two underlines are looked up without a type, so any View fits; a missing id still
    // throws.
    target.tabLine01 = Utils.findRequiredView(source, R.id.tab_line01, "field 'tabLine01'");
    target.tabLine02 = Utils.findRequiredView(source, R.id.tab_line02, "field 'tabLine02'");
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.headTitleTv = null;
    target.classTitleTv = null;
    target.tvTitle1 = null;
    target.tabLine01 = null;
    target.tabLine02 = null;
    target.tvTitle2 = null;

    this.target = null;
  }
}
