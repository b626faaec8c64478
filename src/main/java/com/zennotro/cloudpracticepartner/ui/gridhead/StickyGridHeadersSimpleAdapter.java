package com.zennotro.cloudpracticepartner.ui.gridhead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grid adapter whose items fall into sections: items with the same header id share one header,
 * and a section's items are consecutive.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
	public long getHeaderId(int position);

	public View getHeaderView(int position, View convertView, ViewGroup parent);
}
