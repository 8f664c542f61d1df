/*
 * Binds route search results to rows of item_route: each row's title joins the route type's label
 * with its 1-based position, and its info line turns the route's distance and duration into text.
 * The list and the type are fixed when the adapter is made, and a null list is shown as no rows.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;

import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

/**
 * The routes a route search found, one row each: "驾车方案 1" and its distance and duration.
 */
public class RouteAdapter extends BaseAdapter {

    public enum RouteType {
        DRIVING_ROUTE("驾车方案");

        private final String title;

        RouteType(String title) {
            this.title = title;
        }
    }

    private final LayoutInflater inflater;
    private final List<? extends RouteLine> routes;
    private final RouteType type;

    public RouteAdapter(Context context, List<? extends RouteLine> routes, RouteType type) {
        this.inflater = LayoutInflater.from(context);
        this.routes = routes;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem or getView for a row of it.
        return routes == null ? 0 : routes.size();
    }

    @Override
    public Object getItem(int position) {
        return routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A fresh row is inflated only when the list offers none to reuse; false leaves
            // attaching the row to the parent.
            convertView = inflater.inflate(R.layout.item_route, parent, false);
        }
        RouteLine route = routes.get(position);
        ((TextView) convertView.findViewById(R.id.tv_route_title)).setText(type.title + " " + (position + 1));
        // Distance in metres and duration in seconds, shown as 12.3公里 and 1小时5分钟.
        int minutes = route.getDuration() / 60;
        // Seconds are cut to whole minutes first, e.g. 2999 s gives 49 minutes and so "49分钟";
        // hours appear only from 60 minutes on.
        String duration = minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
        // Divided as a float so one decimal survives, e.g. 850 m gives "0.9公里".
        String distance = String.format("%.1f公里", route.getDistance() / 1000f);
        ((TextView) convertView.findViewById(R.id.tv_route_info)).setText(distance + "  " + duration);
        return convertView;
    }
}
