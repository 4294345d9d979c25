/*
 * Wires the views of a CommunionFragment layout into the fragment's fields, and later clears them.
 * The constructor looks up each view by id in the given root and assigns it to the matching field.
 * unbind sets those same fields back to null and drops the target, so each binding can be unbound
 * only once.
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
import com.galtalin.renyi.view.DecoratorViewPager;

public class CommunionFragment_ViewBinding<T extends CommunionFragment> implements Unbinder {
  /**
   * This is the fragment whose fields are filled. It is null once unbind has run, which is how a
   * second unbind is detected.
   */
  protected T target;

  @UiThread
  public CommunionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. If the id is
    // missing, it throws IllegalStateException naming the quoted field, so a layout lacking any of
    // these views fails here at construction rather than later through a null field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", DecoratorViewPager.class);
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.allImageHl = Utils.findRequiredViewAsType(source, R.id.all_image_hl, "field 'allImageHl'", ImageView.class);
    target.allImageNor = Utils.findRequiredViewAsType(source, R.id.all_image_nor, "field 'allImageNor'", ImageView.class);
    target.allTv = Utils.findRequiredViewAsType(source, R.id.all_tv, "field 'allTv'", TextView.class);
    target.allRel = Utils.findRequiredViewAsType(source, R.id.all_rel, "field 'allRel'", RelativeLayout.class);
    target.thrImageHl = Utils.findRequiredViewAsType(source, R.id.thr_image_hl, "field 'thrImageHl'", ImageView.class);
    target.thrImageNor = Utils.findRequiredViewAsType(source, R.id.thr_image_nor, "field 'thrImageNor'", ImageView.class);
    target.thrTv = Utils.findRequiredViewAsType(source, R.id.thr_tv, "field 'thrTv'", TextView.class);
    target.thrRel = Utils.findRequiredViewAsType(source, R.id.thr_rel, "field 'thrRel'", RelativeLayout.class);
    target.fauImageHl = Utils.findRequiredViewAsType(source, R.id.fau_image_hl, "field 'fauImageHl'", ImageView.class);
    target.fauImageNor = Utils.findRequiredViewAsType(source, R.id.fau_image_nor, "field 'fauImageNor'", ImageView.class);
    target.fauTv = Utils.findRequiredViewAsType(source, R.id.fau_tv, "field 'fauTv'", TextView.class);
    target.fauRel = Utils.findRequiredViewAsType(source, R.id.fau_rel, "field 'fauRel'", RelativeLayout.class);
    target.wuImageHl = Utils.findRequiredViewAsType(source, R.id.wu_image_hl, "field 'wuImageHl'", ImageView.class);
    target.wuImageNor = Utils.findRequiredViewAsType(source, R.id.wu_image_nor, "field 'wuImageNor'", ImageView.class);
    target.wuTv = Utils.findRequiredViewAsType(source, R.id.wu_tv, "field 'wuTv'", TextView.class);
    target.wuRel = Utils.findRequiredViewAsType(source, R.id.wu_rel, "field 'wuRel'", RelativeLayout.class);
    // The four tab line views are looked up without a cast, so any View with these ids is
    // accepted.
    target.tabLine01 = Utils.findRequiredView(source, R.id.tab_line01, "field 'tabLine01'");
    target.tabLine02 = Utils.findRequiredView(source, R.id.tab_line02, "field 'tabLine02'");
    target.tabLine03 = Utils.findRequiredView(source, R.id.tab_line03, "field 'tabLine03'");
    target.tabLine04 = Utils.findRequiredView(source, R.id.tab_line04, "field 'tabLine04'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field leaves the fragment holding no references to the old views, and any later
    // use of a field fails with a NullPointerException.
    target.viewPager = null;
    target.headTitleTv = null;
    target.allImageHl = null;
    target.allImageNor = null;
    target.allTv = null;
    target.allRel = null;
    target.thrImageHl = null;
    target.thrImageNor = null;
    target.thrTv = null;
    target.thrRel = null;
    target.fauImageHl = null;
    target.fauImageNor = null;
    target.fauTv = null;
    target.fauRel = null;
    target.wuImageHl = null;
    target.wuImageNor = null;
    target.wuTv = null;
    target.wuRel = null;
    target.tabLine01 = null;
    target.tabLine02 = null;
    target.tabLine03 = null;
    target.tabLine04 = null;

    // This is cleared only after all fields are nulled, so the guard above holds for every later
    // call.
    this.target = null;
  }
}
