/*
 * Binds the online list and its pull-to-refresh container to an OnlineFragment, and nulls both on
 * unbind. After that the target is dropped, so a second unbind throws IllegalStateException.
 */
package com.galtalin.renyi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class OnlineFragment_ViewBinding<T extends OnlineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OnlineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must exist under the source with these exact types, or construction fails.
    target.onlineListView = Utils.findRequiredViewAsType(source, R.id.online_list_view, "field 'onlineListView'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.onlineListView = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
