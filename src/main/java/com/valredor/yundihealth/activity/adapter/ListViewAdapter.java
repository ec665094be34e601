/*
 * Base for the app's list adapters. It holds the list and the row layout and handles the count,
 * item lookup and row inflation, leaving each subclass to fill a row in bindRow. Rows are reused,
 * so bindRow must set every view it touches.
 */
package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Shows a list of models, one row layout each; refreshListView replaces the list.
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {
    protected List<T> mList;
    protected Context mContext;
    private final int mRowLayout;

    protected ListViewAdapter(List<T> list, Context context, int rowLayout) {
        // The caller's list object is stored as is, so later changes to it show once
        // notifyDataSetChanged runs.
        mList = list;
        mContext = context;
        mRowLayout = rowLayout;
    }

    public void refreshListView(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so adapters may be built before any data arrives.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated against parent to get its layout params but is not attached,
            // because the ListView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(mRowLayout, parent, false);
        }
        bindRow(convertView, mList.get(position), position);
        return convertView;
    }

    /** Fills a (possibly recycled) row with the model at position. */
    protected abstract void bindRow(View row, T model, int position);
}
