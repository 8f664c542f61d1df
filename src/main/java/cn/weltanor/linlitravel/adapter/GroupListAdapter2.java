/*
 * Lists chat groups below three fixed header rows, and the list can be narrowed by a text filter.
 * Positions 0 to 2 are the search bar, the create-group row, and either the public-group row or,
 * when hideHeader is set, a notification row. Every later position shows a group. allGroups is the
 * source list and displayedGroups holds the rows currently shown. GroupFilter fills
 * displayedGroups from a background pass, and notifyDataSetChanged refills it from allGroups
 * unless the filtering flag marks the call as coming from a published filter result.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;

import com.easemob.chat.EMGroup;
import com.easemob.easeui.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表adapter
 */
public class GroupListAdapter2 extends ArrayAdapter<EMGroup> {

	private LayoutInflater inflater;
	/**
	 * Row type codes returned by getItemViewType; they run from 0 to 4, so getViewTypeCount must
	 * report at least five.
	 */
	public static int ITEM_TYPE_SEARCH_BAR = 0;
	public static int ITEM_TYPE_CREATE_GROUP = 1;
	public static int ITEM_TYPE_PUBLIC_GROUP = 2;
	public static int ITEM_TYPE_NOTIFICATION = 3;
	public static int ITEM_TYPE_GROUP = 4;

	private List<EMGroup> allGroups;
	private List<EMGroup> displayedGroups;
	private String createGroupText;
	private String publicGroupText;
	/**
	 * Set by publishResults just before it calls notifyDataSetChanged, and cleared inside that
	 * call, so only that one call keeps the filtered rows.
	 */
	private boolean filtering;
	private GroupFilter filter;
	/**
	 * Guards the snapshot of the source list that performFiltering takes on the filter's worker
	 * thread.
	 */
	private final Object lock = new Object();
	/**
	 * There are 3 header rows (search bar, create group, then public group, or the notification
	 * when hideHeader is set).
	 */
	private int headerCount = 3;
	private boolean hideHeader = false;

	public GroupListAdapter2(Context context, int resource, List<EMGroup> objects, boolean hideHeader) {
		// The resource argument is ignored; the base adapter gets 0 because getView inflates every
		// row itself.
		super(context, 0, objects);
		// allGroups is the caller's own list, so later edits to it appear after
		// notifyDataSetChanged; displayedGroups is a separate copy.
		allGroups = objects;
		inflater = LayoutInflater.from(context);
		createGroupText = context.getResources().getString(R.string.The_new_group_chat);
		publicGroupText = context.getResources().getString(R.string.add_public_group_chat);
		this.hideHeader = hideHeader;
		headerCount = 3;
		displayedGroups = new ArrayList<EMGroup>();
		displayedGroups.addAll(objects);
	}

	@Override
	public int getCount() {
		// Header rows are always counted, so an empty group list still yields 3 rows.
		return displayedGroups.size() + headerCount;
	}

	@Override
	public Filter getFilter() {
		// A new filter is built on every call, and each one reads the same allGroups list.
		filter = new GroupFilter(allGroups);
		return filter;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: with hideHeader false, position 2 is the public-group row and position 3 is the
		// first group; with hideHeader true, position 2 becomes the notification row instead.
		if (position == 0) {
			return ITEM_TYPE_SEARCH_BAR;
		} else if (position == 1) {
			return ITEM_TYPE_CREATE_GROUP;
		} else if (position == 2 && !hideHeader) {
			return ITEM_TYPE_PUBLIC_GROUP;
		} else if (position == 2 && hideHeader) {
			return ITEM_TYPE_NOTIFICATION;
		} else {
			return ITEM_TYPE_GROUP;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A convertView is reused only when the list supplies one, and the list passes back only
		// views of the same type; that is why each header row has its own type code.
		if (getItemViewType(position) == ITEM_TYPE_SEARCH_BAR) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.em_search_bar_with_padding, null);
			}
			return convertView;
		} else if (getItemViewType(position) == ITEM_TYPE_CREATE_GROUP) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.em_row_add_group, null);
			}
			((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(R.drawable.em_create_group);
			((TextView) convertView.findViewById(R.id.name)).setText(createGroupText);
			// The create-group row and group rows share one layout, and this row hides that
			// layout's header section only when hideHeader is set.
			if(hideHeader)
				convertView.findViewById(R.id.header).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
		} else if (getItemViewType(position) == ITEM_TYPE_NOTIFICATION) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.em_group_activity_notifie, null);
			}
			if(hideHeader)
				convertView.findViewById(R.id.header).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
		} else if (getItemViewType(position) == ITEM_TYPE_PUBLIC_GROUP) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.em_row_add_group, null);
			}
			((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(R.drawable.em_add_public_group);
			((TextView) convertView.findViewById(R.id.name)).setText(publicGroupText);
			convertView.findViewById(R.id.header).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
		} else {
			if(convertView == null){
				convertView = inflater.inflate(R.layout.em_row_add_group, null);
			}
			// Group rows start after the headers, so the first group sits at position headerCount.
			EMGroup group = getItem(position - headerCount);
			((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(R.drawable.em_group_icon);
			((TextView) convertView.findViewById(R.id.name)).setText(group.getGroupName());
			// The tag is shown only on groups owned by the logged-in user, and never when
			// hideHeader is set. It is set both ways because the row view may be a recycled one.
			if(!hideHeader && isCurrentUser(group.getOwner()))
				convertView.findViewById(R.id.tv_tag).setVisibility(View.VISIBLE);
			else
				convertView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// 3 headers plus 2 gives five, matching the row types 0 to 4.
		return headerCount + 2;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Outside filtering, displayedGroups is resynced from allGroups so changes to the source
		// list appear. The call made when a filter result is published keeps the filtered rows,
		// and the flag is then cleared.
		boolean byFilter = filtering;
		filtering = false;
		if (!byFilter) {
			displayedGroups.clear();
			displayedGroups.addAll(allGroups);
			filtering = false;
		} 
	}

	@Override
	public EMGroup getItem(int position) {
		if (position < getCount()) {
			return displayedGroups.get(position);
		}
		return null;
	}

	private class GroupFilter extends Filter {

		/**
		 * The list this filter reads; a null list is replaced with an empty one, so filtering then
		 * yields no rows.
		 */
		List<EMGroup> groups = null;

		public GroupFilter(List<EMGroup> list) {
			this.groups = list;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults search = new FilterResults();
			if(groups == null){
				groups = new ArrayList<EMGroup>();
			}
			// A null or empty constraint returns a full copy of the list, which brings back all
			// groups.
			if (constraint != null && constraint.length() != 0) {
				final String prefixString = constraint.toString().toLowerCase();
				ArrayList<EMGroup> values;
				synchronized (lock) {
					// Copying under the lock lets the match loop work on a snapshot while the
					// source list may be changed on another thread.
					values = new ArrayList<EMGroup>(groups);
				}

				final int count = values.size();
				final ArrayList<EMGroup> newValues = new ArrayList<EMGroup>();

				for (int i = 0; i < count; i++) {
					final EMGroup value = values.get(i);
					// Matching uses the lowercased text from each group's toString, so results
					// depend on what that returns. A group is kept when that text contains the
					// lowercased constraint; for example, "ab" matches a group whose text is "Lab
					// Trip".
					final String valueText = value.toString().toLowerCase();

					if (valueText.contains(prefixString)) {
						newValues.add(value);
					} else {
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}
				search.values = newValues;
				search.count = newValues.size();
			} else {
				ArrayList<EMGroup> values;
				synchronized (lock) {
					values = new ArrayList<EMGroup>(groups);
				}
				search.values = values;
				search.count = values.size();
			}
			return search;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The results replace the shown rows before the list is told to redraw.
			if(results.values != null){
				displayedGroups.clear();
				displayedGroups.addAll((List<EMGroup>) results.values);
			}
			// When there are matches, filtering is raised so the overridden notifyDataSetChanged
			// keeps them instead of refilling from allGroups. When there are none, the shown list
			// stays empty and the list is invalidated instead.
			if (results.count > 0) {
				filtering = true;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	public int getHeaderCount() {
		return headerCount;
	}

	/**
	 * Returns true only on an exact, case-sensitive match with the username stored by
	 * PreferenceManager.
	 */
	private boolean isCurrentUser(String username){
		if (PreferenceManager.getInstance().getCurrentUsername().equals(username))
			return true;
		return false;
	}
}
