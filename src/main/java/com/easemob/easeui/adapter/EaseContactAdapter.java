/*
 * Binds each contact to a recycled or newly inflated row, writing only the display name into it.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;

import java.util.List;

/**
 * Contact list rows: the row layout given in the constructor, with the nick (or the user name)
 * in its "name" view.
 */
public class EaseContactAdapter extends ArrayAdapter<EaseUser> {

    private final int resource;
    private final LayoutInflater layoutInflater;

    public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        this.resource = resource;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = layoutInflater.inflate(resource, parent, false);
        }
        EaseUser user = getItem(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.name);
        // Rows whose layout has no name view are returned as inflated.
        if (nameView != null) {
            // isEmpty treats a null nick and an empty nick alike, so a contact without a nick
            // shows its user name.
            nameView.setText(TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick());
        }
        return convertView;
    }
}
