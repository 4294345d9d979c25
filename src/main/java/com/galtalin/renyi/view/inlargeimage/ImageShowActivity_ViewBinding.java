/*
 * Binds the download button of an ImageShowActivity as an ImageView and nulls it on unbind; the id
 * must exist with that type, and a second unbind throws IllegalStateException.
 */
package com.galtalin.renyi.view.inlargeimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class ImageShowActivity_ViewBinding<T extends ImageShowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImageShowActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.downloadimage = Utils.findRequiredViewAsType(source, R.id.downloadimage, "field 'downloadimage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.downloadimage = null;

    this.target = null;
  }
}
