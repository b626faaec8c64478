// Stand-in for the Baidu map SDK's PoiSearch, a search server. The app only creates it, sets its
// listener and destroys it (it never starts a search: its address search goes over HTTP), so the
// stand-in holds the listener and nothing else.
package com.baidu.mapapi.search.poi;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}
}
