/* Stand-in for the Baidu search SDK 3.x (not served by any registry): only named by listeners;
 * the app plans driving routes alone, so none is made. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
