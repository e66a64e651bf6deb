/*
 * Base for list adapters that splits getView into a build step and a bind step: a new view is
 * built only when the recycled one is rejected, and bindData then runs on every call.
 */
package com.fenratia.srpaas.video.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class CommAdapter extends BaseAdapter {

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final int type = getItemViewType(position);
		if(isNullContentView(convertView, type))
		{
			view = buildViewByType(position, parent, type);
		}
		bindData(view, position, type);
		return view;
	}
	
	protected abstract View buildViewByType(int position, ViewGroup parent, int viewType);
	protected abstract void bindData(View view, int position, int viewType);
	
	/**
	 * Only a null view is rejected by default. Subclasses with several view types can override
	 * this so a recycled view of the wrong type is rebuilt.
	 */
	protected boolean isNullContentView(View view,int type)
	{
		return view == null;
	}
	
}
