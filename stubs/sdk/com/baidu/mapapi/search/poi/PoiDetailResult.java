/* Stand-in for the Baidu search SDK 3.x (not served by any registry): only named by listeners;
 * no place search is ever started, so none is made. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
