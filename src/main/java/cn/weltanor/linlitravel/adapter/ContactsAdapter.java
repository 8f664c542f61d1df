/*
 * Lists contacts by name in single-text rows, reusing row views through a holder stored in each
 * view's tag.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.db.Contacts;

import java.util.List;

public class ContactsAdapter extends BaseAdapter{
	
	private Context context;
	private List<Contacts> contacts;

	public ContactsAdapter(List<Contacts> contacts, Context context) {
		this.contacts = contacts;
		this.context = context;
	}
	
	/**
	 * Replaces the list and redraws at once; the list must not be null, since getCount reads its
	 * size.
	 */
	public void setContacts(List<Contacts> contacts) {
		this.contacts = contacts;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id, so ids do not follow an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaViewHolder areaViewHolder;
		// The text view is looked up only on first inflation; recycled rows take it from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cityitem, null);
			areaViewHolder = new AreaViewHolder();
			areaViewHolder.areaView = (TextView) convertView.findViewById(R.id.area);
			convertView.setTag(areaViewHolder);
		} else {
			areaViewHolder = (AreaViewHolder) convertView.getTag();
		}
		
		Contacts contacts = this.contacts.get(position);
		areaViewHolder.areaView.setText(contacts.getName());
		return convertView;
	}

	class AreaViewHolder {
		private TextView areaView;
	}
}
