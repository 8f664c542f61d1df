/*
 * Supplies a grid with one text cell per city name taken from the list passed to the constructor.
 * The list is kept by reference, not copied, so the cell count and cell text follow whatever the
 * caller's list holds when the grid next asks for them.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门城市gridview适配器
 * 
 */
public final class CityHotAdapter extends BaseAdapter {
	private Context context;
	@SuppressWarnings("unused")
	private List<String> cities = new ArrayList<String>();

	/**
	 * Both arguments are stored as given; a null list makes getCount throw as soon as the grid
	 * asks for its size.
	 */
	public CityHotAdapter(Context context, List<String> cityList) {
		this.cities = cityList;
		this.context = context;
	}

	public final int getCount() {
		return this.cities.size();
	}

	public final Object getItem(int position) {
		return this.cities.get(position);
	}

	/**
	 * The position is used as the row id, so ids shift if the list is reordered.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// Each view is inflated once and reused, with the holder caching the TextView.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.city_hot_item_layout,null);
			convertView.setTag(holder);
			holder.cityText = ((TextView) convertView.findViewById(R.id.city_hot_text));
		} else
			holder = (ViewHolder) convertView.getTag();
		// Runs for new and recycled cells alike, so it overwrites any name left from the cell's
		// previous position.
		holder.cityText.setText(this.cities.get(position));
		return convertView;
	}

	private final class ViewHolder {
		TextView cityText;
	}
}
