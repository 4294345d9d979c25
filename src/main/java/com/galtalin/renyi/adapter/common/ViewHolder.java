/*
 * Caches the child views of one list row by id and offers chainable setters that reach views
 * through that cache, so a view that was found once is not searched for again. The image setters
 * load URLs into ImageViews through Glide, using the context passed at construction.
 */
package com.galtalin.renyi.adapter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ViewHolder {
    private Context mContext;
    private View mConvertView;
    /**
     * Keys are view ids and values are the views found under mConvertView. A null result is stored
     * too, but it fails the null check, so a missing id is searched for again on every call.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(Context context, View itemView) {
        mContext = context;
        mConvertView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked. If a caller asks for the wrong view type, the ClassCastException
        // appears where the result is used, not here.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageViewNetUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(url).into(view);
        return this;
    }

    public ViewHolder setCornerRadiusImageViewNetUrl(int viewId, String url, final float radius) {
        final ImageView view = getView(viewId);
        // asBitmap delivers a Bitmap, so setResource can wrap it in a RoundedBitmapDrawable with
        // the given corner radius instead of showing the image with square corners.
        Glide.with(mContext).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(view) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                drawable.setCornerRadius(radius);
                view.setImageDrawable(drawable);
            }
        });
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // false maps to GONE, not INVISIBLE, so the hidden view also gives up its layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }
}
