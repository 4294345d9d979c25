/*
 * A base list adapter that inflates one item layout per new row and attaches a ViewHolder to it
 * through the view tag. When the list recycles a row, the adapter reuses that row's holder.
 * Subclasses only fill rows in convert, which runs on every getView call for both new and recycled
 * rows, so it must set every view it touches.
 */
package com.galtalin.renyi.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids shift when items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new ViewHolder(mContext, convertView);
            // Keeping the holder in the tag lets the else branch get it back for recycled rows
            // without any new view lookups.
            convertView.setTag(holder);
            onViewHolderCreated(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    protected abstract void convert(ViewHolder viewHolder, T item, int position);

    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }
}
