/*
 * Backs a searchable, sectioned contact list whose rows show avatar, name, nickname and an add or
 * invite button. contacts is the visible list, shared with the ArrayAdapter superclass, while
 * contactsCopy is the full snapshot that filtering searches. notifyDataSetChanged refreshes the
 * snapshot from the visible list except while filter results are being published. Registered
 * contacts who are not yet friends get an add button leading through AddFriendClickListener to
 * addFriend, and unregistered ones get an invite button that calls inviteContact.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.domain.LocalContacts;

import com.easemob.chat.EMContactManager;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.InviteContactResult;
import com.easemob.easeui.utils.GlideCircleTransform;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.FButton;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 联系人adapter
 * 
 */
public class ContactsAdapter2 extends ArrayAdapter<LocalContacts> implements SectionIndexer {

	private ContactFilter filter;

	Context context;
	/**
	 * Also read by position from AddFriendClickListener and AddFriendSuccessRunnable.
	 */
	List<LocalContacts> contacts;
	/**
	 * Guarded by synchronizing on itself, since performFiltering copies it on the filter's worker
	 * thread while notifyDataSetChanged refills it.
	 */
	List<LocalContacts> contactsCopy;
	/**
	 * Bound to the thread that builds the adapter; background threads post view updates through
	 * it.
	 */
	Handler mainHandler = new Handler();
	private String currentUserId;

	/**
	 * Filled by getSections: row to section index, section index to first row, and section titles
	 * in order.
	 */
	private SparseIntArray positionToSection;
	private SparseIntArray sectionStartPositions;
	List<String> sectionTitles;

	/**
	 * Set only around publishResults' notifyDataSetChanged call, so filtered rows are not copied
	 * over the snapshot.
	 */
	private  boolean filtering;

	public ContactsAdapter2(Context context, int textViewResourceId, List<LocalContacts> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
        this.contacts = objects;
        contactsCopy = new ArrayList<LocalContacts>();
        // A separate list, so clearing contacts when a filter publishes keeps the full set
        // searchable.
        contactsCopy.addAll(objects);
		currentUserId = PreferenceManager.getInstance().getCurrentuserUsrid();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ContactFilter(contacts);
		}
		return filter;
	}

	@Override
	public LocalContacts getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected class ContactFilter extends Filter {
		List<LocalContacts> contacts = null;

		public ContactFilter(List<LocalContacts> contacts) {
			this.contacts = contacts;
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			if (contacts == null) {
				contacts = new ArrayList<LocalContacts>();
			}
			List<LocalContacts> source;
			// Copying under the lock gives the loop a stable list even if the snapshot is refilled
			// meanwhile.
			synchronized (contactsCopy) {
				source = new ArrayList<LocalContacts>(contactsCopy);
			}
			
			if (constraint != null && constraint.length() != 0) {
				String query = constraint.toString();

				int count = source.size();
				List<LocalContacts> filterResult = new ArrayList<LocalContacts>();
				for (int i = 0; i < count; i++) {
					LocalContacts p = source.get(i);
					String name = p.getContactName();
					if (name == null) {
						name = p.getContatPhone();
					}
					if (name.toUpperCase().contains(query.toUpperCase())) {
						filterResult.add(p);
					}else {   //查找所有名字中含此首字的搜索条件
						String[] temp = name.split(" ");
						for (String strp : temp) {
							if (strp.toLowerCase().contains(query.toLowerCase())) {
								filterResult.add(p);
								break;
							}
						}

					}
				}

				results.values = filterResult;
				results.count = filterResult.size();
			} else {
				results.values = source;
				results.count = source.size();
			}

			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint, FilterResults results) {

			if (results.values != null) {
				ContactsAdapter2.this.contacts.clear();
				ContactsAdapter2.this.contacts.addAll((List<LocalContacts>) results.values);
			}

			// The flag stops the override from copying the filtered rows into the snapshot, which
			// would leave later searches seeing only these matches. An empty result invalidates
			// the list instead.
			if (results.count > 0) {
				filtering = true;
				notifyDataSetChanged();
				filtering = false;
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionStartPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return positionToSection.get(position);
	}

	@Override
	public Object[] getSections() {
		sectionStartPositions = new SparseIntArray();
		positionToSection = new SparseIntArray();
		int count = getCount();
		sectionTitles = new ArrayList<>();
		sectionTitles.add(getContext().getString(R.string.search_header));
		sectionStartPositions.put(0,0);
		positionToSection.put(0,0);
		for (int i = 0; i < count; i++) {
			String user = getItem(i).getSortKey();
			int section = sectionTitles.size() - 1;
			if (sectionTitles.get(section) !=  null && !sectionTitles.get(section).equals(user)) {
				sectionTitles.add(user);
				section++;
				sectionStartPositions.put(section, i);
			}
			positionToSection.put(i, section);
		}
		return sectionTitles.toArray(new String[sectionTitles.size()]);
	}

	/**
	 * 更新列表
	 * 
	 */
	@Override
	public void notifyDataSetChanged() {
		// Keeps search in step with the visible list after callers edit contacts and notify.
		super.notifyDataSetChanged();
		if(!filtering) {
			synchronized (contactsCopy) {
				contactsCopy.clear();
				contactsCopy.addAll(contacts);
			}
		}
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ContactViewHolder holder;
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.localcontact_listitem, null);

			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.nickView = (TextView) convertView.findViewById(R.id.tv_nick);
			holder.headerView = (TextView) convertView.findViewById(R.id.tv_header);
			holder.inviteButton = (FButton) convertView.findViewById(R.id.btn_invite);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		// The header shows only on the first row of each sort-key group, and never for a null or
		// empty key. Example: keys A, A, B show headers on rows 0 and 2.
		if (position != 0 && (contacts.get(position).getSortKey() == null || contacts.get(position).getSortKey().equals(getItem(position - 1).getSortKey()))) {
			holder.headerView.setVisibility(View.GONE);
		} else {
			if (contacts.get(position).getSortKey() == null || contacts.get(position).getSortKey().isEmpty()) {
				holder.headerView.setVisibility(View.GONE);
			}else {
				holder.headerView.setVisibility(View.VISIBLE);
				holder.headerView.setText(contacts.get(position).getSortKey());
			}
		}
		holder.nameView.setText(contacts.get(position).getContactName());

		// Both branches apply the same circle transform, falling back to the default avatar
		// resource, so a recycled row always gets a fresh image request.
		if (getItem(position).getAvatar() != null) {
			com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(context).load(getItem(position).getAvatar());
			request.fitCenter();
			request.bitmapTransform(new com.bumptech.glide.load.Transformation[]{new GlideCircleTransform(context)});
			request.into(holder.avatarView);
		}else {
			com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.drawable.default_avatar));
			request.fitCenter();
			request.bitmapTransform(new com.bumptech.glide.load.Transformation[]{new GlideCircleTransform(context)});
			request.into(holder.avatarView);
		}

		// Registered rows are a friend (in the helper's contact map), pending (isAdded, set by
		// AddFriendSuccessRunnable) or addable; each branch, like the unregistered one, sets
		// button and status visibility itself because the row may be recycled from another state.
		if (contacts.get(position).isRegistered()) { // 已经注册
			if (cn.weltanor.linlitravel.YouYibilingHelper.getInstance().getContacts().containsKey(contacts.get(position).getHxid())) { // 已经在好友列表中，不显示按钮
				holder.inviteButton.setVisibility(View.INVISIBLE);
				holder.inviteButton.setEnabled(false);
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setText("已添加");
				holder.nickView.setText(context.getString(R.string.nick, getItem(position).getNick()));
			} else if (contacts.get(position).isAdded())//点击了添加，就屏蔽添加按钮
			{
				holder.inviteButton.setEnabled(false);
				holder.inviteButton.setVisibility(View.INVISIBLE);
				holder.statusView.setText("等待验证");
				holder.statusView.setVisibility(View.VISIBLE);
				holder.nickView.setText(context.getString(R.string.nick, getItem(position).getNick()));
			} else {
				holder.statusView.setVisibility(View.GONE);
				holder.nickView.setText(context.getString(R.string.nick, getItem(position).getNick()));
				holder.inviteButton.setButtonColor(getContext().getResources().getColor(R.color.main_color));
				holder.inviteButton.setVisibility(View.VISIBLE);
				holder.inviteButton.setText("添加");
				holder.inviteButton.setEnabled(true);
				holder.inviteButton.setTextColor(0xffffffff);
				// A new listener per bind captures this position and holder for
				// AddFriendSuccessRunnable to update.
				holder.inviteButton.setOnClickListener(new AddFriendClickListener(this,position,holder));
			}
		} else {
			holder.statusView.setVisibility(View.GONE);
			holder.inviteButton.setVisibility(View.VISIBLE);
			holder.inviteButton.setTextColor(getContext().getResources().getColor(R.color.common_top_bar_blue));
			holder.inviteButton.setText(R.string.invite);
			holder.inviteButton.setEnabled(true);
			holder.inviteButton.setButtonColor(getContext().getResources().getColor(R.color.color_white));
			holder.nickView.setText("还没注册邨交惠");
			holder.inviteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					inviteContact(contacts.get(position).getContatPhone());
				}
			});
		}
		return convertView;
	}

	/**
	 * Sends the invite as currentUserId on the io scheduler and shows the server message in a
	 * toast on the main thread, prefixed with a failure text when isSuccess is false or the call
	 * errors.
	 */
	private void inviteContact(String mobilenum) {

		Observable<InviteContactResult> observable = YouYibilingFactory.getYYBLSingeleton().inviteContact(currentUserId,mobilenum);

		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<InviteContactResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "发送失败，" + e.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onNext(InviteContactResult inviteContactResult) {
                        if(inviteContactResult.isSuccess()) {
                            Toast.makeText(context, inviteContactResult.getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }else {
                            Toast.makeText(context, "发送失败，" + inviteContactResult.getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
	}

	/**
	 * Cached in the row's tag; AddFriendSuccessRunnable writes inviteButton and statusView
	 * directly.
	 */
	class ContactViewHolder{
		ImageView avatarView;
		TextView nameView;
		TextView nickView;
		TextView headerView;
		FButton inviteButton;
		TextView statusView;
	}

	/**
	 * Runs through mainHandler from AddFriendSuccessRunnable. It shows a progress dialog that
	 * outside touches cannot cancel, then on a new thread sends the request to the chat SDK and
	 * then to the app helper, with the user's nickname plus a fixed text as the reason. Both
	 * outcomes close the dialog and show a toast through mainHandler; a throw from the SDK call
	 * skips applyFriend.
	 */
	final void addFriend(final String username){
		final ProgressDialog progressDialog = new ProgressDialog(context);
		String stri = context.getResources().getString(R.string.Is_sending_a_request);
		progressDialog.setMessage(stri);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		new Thread(new Runnable() {
			public void run() {

				try {
					String s = PreferenceManager.getInstance().getUserNickName();
					String s1 = context.getResources().getString(R.string.Add_a_friend);
					String s2 = s + " " + s1;
					EMContactManager.getInstance().addContact(username, s2);
					cn.weltanor.linlitravel.YouYibilingHelper.getInstance().applyFriend(username, s2);

					mainHandler.post(new Runnable() {
						public void run() {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							String s3 = context.getResources().getString(R.string.send_successful);
							Toast.makeText(context, s3, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s4 = context.getResources().getString(R.string.Request_add_buddy_failure);
							Toast.makeText(context, s4 + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

}
