/*
 * Shows a list of chat rooms behind two fixed rows: row 0 is a search bar whose text drives the
 * adapter's filter, row 1 is an entry for adding a public chat room, and each later row shows one
 * room's name. getCount adds two to the room count and getView reads rooms at position minus two,
 * so both must change together if a fixed row is added or removed. getItemViewType picks the kind
 * of row per position and getViewTypeCount reports three kinds, so a recycled view is only handed
 * back to a row of the same kind.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;

import com.easemob.chat.EMChatRoom;

import java.util.List;

/**
 * chat room adapter
 * 
 */
public class ChatRoomListAdapter extends ArrayAdapter<EMChatRoom> {

	private LayoutInflater inflater;
	/**
	 * Label for the add-room row, read from resources once in the constructor instead of on each
	 * bind.
	 */
	private String addRoomText;

	public ChatRoomListAdapter(Context context, int resource, List<EMChatRoom> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		//加上聊天室
		addRoomText = context.getResources().getString(R.string.add_public_chat_room);
	}
	
	@Override
	public int getCount() {
		// Two extra rows for the search bar and the add-room entry, so 5 rooms give 7 rows.
		return super.getCount() + 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			// Remembered before inflating so the text listener is attached only to a freshly
			// inflated search bar; a recycled one already carries its listener, and adding another
			// would filter twice per keystroke.
			boolean newSearchRow = convertView == null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.em_search_bar_with_padding, null);
			}
			final EditText query = (EditText) convertView.findViewById(R.id.query);
			final ImageButton clearSearch = (ImageButton) convertView.findViewById(R.id.search_clear);
			if (newSearchRow) query.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each keystroke refilters the room list, and the clear button is visible only
					// while the query has text.
					getFilter().filter(s);
					if(s.length() > 0){
						clearSearch.setVisibility(View.VISIBLE);
					}else{
						clearSearch.setVisibility(View.INVISIBLE);
					}
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});
			// Clearing the text fires onTextChanged with an empty query, which resets the filter
			// and hides the clear button.
			clearSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					query.getText().clear();
					
				}
			});
		} else if (getItemViewType(position) == 1) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.em_row_add_group, null);
			}
			((ImageView)convertView.findViewById(R.id.avatar)).setImageResource(R.drawable.em_add_public_group);
			//添加公共chatroom
			((TextView) convertView.findViewById(R.id.name)).setText(addRoomText);
			convertView.findViewById(R.id.header).setVisibility(View.VISIBLE);
		} else {
			if (convertView == null) {
				// Room rows start at position 2, so position 2 shows room 0.
				convertView = inflater.inflate(R.layout.em_row_group, null);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(getItem(position - 2).getName());
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is the search bar, 1 the add-room row and every later position a room row;
		// the returned values must stay between 0 and getViewTypeCount minus one.
		if (position == 0) {
			return 0;
		} else if (position == 1) {
			return 1;
		}
		return 2;
	}
	

	@Override
	public int getViewTypeCount() {
		return 3;
	}
}
