/*
 * Generic BaseAdapter base that holds its rows in one list, which setList swaps out as a whole.
 * Count, item and id all read that list, so subclasses only have to render rows in getView.
 */
package com.app.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，子类只需实现 getView
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {

	protected Activity mContext;
	protected List<T> mList = new ArrayList<T>();

	public AbstractListAdapter(Activity context) {
		mContext = context;
	}

	public void setList(List<T> list) {
		// A null argument becomes an empty list, so getCount never hits null. A non-null list is
		// kept by reference and is not copied.
		mList = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
