/*
 * Binds the list, the empty-state image and the add button of a ClassStatusFragment, and clears
 * them on unbind. The constructor must run first; unbind nulls the three fields and the target, so
 * a second call throws IllegalStateException.
 */
package com.galtalin.renyi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class ClassStatusFragment_ViewBinding<T extends ClassStatusFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ClassStatusFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each id must exist in the source view with the stated type, or construction fails.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.imagePage = Utils.findRequiredViewAsType(source, R.id.imagePage, "field 'imagePage'", ImageView.class);
    target.addMsg = Utils.findRequiredViewAsType(source, R.id.add_msg, "field 'addMsg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.imagePage = null;
    target.addMsg = null;

    this.target = null;
  }
}
