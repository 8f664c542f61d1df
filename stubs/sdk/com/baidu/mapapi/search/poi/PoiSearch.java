/* Stand-in for the Baidu search SDK 3.x (not served by any registry): the app creates place
 * searches, sets their listener and destroys them but starts none, so only that much is here. */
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
