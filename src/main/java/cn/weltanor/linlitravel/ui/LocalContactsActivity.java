/*
 * Reads the phone's contact numbers once READ_CONTACTS is granted, merges rows that share a
 * normalized number, sorts them by initial and shows them through ContactsAdapter2. The adapter's
 * filter follows the search box. After the list is shown, the numbers are uploaded and also sent
 * to the server lookup. The lookup's answer marks matching rows as registered and fills in their
 * chat id, nick and avatar on the main thread. The contacts list and the byPhone map share the
 * same LocalContacts objects, so changing a row through the map changes what the adapter shows.
 */
package cn.weltanor.linlitravel.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.ContactsAdapter2;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.domain.LocalContacts;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.UploadContactResult;
import com.easemob.easeui.domain.ContactRows;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The phone's contacts, read through the ContentResolver and grouped by initial. The numbers are
 * uploaded as the user's address book, and the server tells which of them belong to registered
 * users: those rows offer adding the friend, the others an invitation.
 */
public class LocalContactsActivity extends BaseActivity {
    /**
     * Matched in onRequestPermissionsResult to tell this permission request apart from any other.
     */
    private static final int REQUEST_READ_CONTACTS = 1;
    private static final String AVATAR_URL = "http://www.avatar-host.example:8090//middle/";

    /**
     * The adapter's backing list; loadContacts fills it and then calls notifyDataSetChanged.
     */
    private final List<LocalContacts> contacts = new ArrayList<>();
    private ContactsAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_contacts);
        ((EaseTitleBar) findViewById(R.id.title_bar)).setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ContactsAdapter2(this, R.layout.localcontact_listitem, contacts);
        ((ListView) findViewById(R.id.lv_local_contacts)).setAdapter(adapter);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change of the search text is handed to the adapter's filter.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Without the permission the list stays empty until the user answers the system prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_CONTACTS) {
            // An empty grantResults, as when the prompt is dismissed, is treated like a denial and
            // only shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                Toast.makeText(this, R.string.local_contacts_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One row per phone number; a number seen twice is listed once.
     */
    private void loadContacts() {
        // Keyed by normalized number. Insertion order keeps the cursor's order, and the stable
        // sort below preserves it within each initial.
        Map<String, LocalContacts> byPhone = new LinkedHashMap<>();
        // The order of the projection fixes the column indexes read below: 0 is the id, 1 the
        // name, 2 the number and 3 the sort key.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String phone = normalizePhone(cursor.getString(2));
                // Numbers with no digits are dropped, and a repeated number keeps the first
                // contact's name: two entries for 13800138000 give one row.
                if (phone.isEmpty() || byPhone.containsKey(phone)) {
                    continue;
                }
                LocalContacts contact = new LocalContacts();
                contact.setContactId(cursor.getInt(0));
                contact.setContactName(cursor.getString(1));
                contact.setContatPhone(phone);
                // A sort key starting with 'l' gives "L"; one starting with a digit or a non-Latin
                // character gives "#".
                contact.setSortKey(initialOf(cursor.getString(3)));
                byPhone.put(phone, contact);
            }
            cursor.close();
        }
        contacts.addAll(byPhone.values());
        // The sections of the list need the rows in the order of their initials, "#" last.
        Collections.sort(contacts, new Comparator<LocalContacts>() {
            @Override
            public int compare(LocalContacts a, LocalContacts b) {
                return sortOrder(a.getSortKey()).compareTo(sortOrder(b.getSortKey()));
            }
        });
        adapter.notifyDataSetChanged();
        // With no numbers there is nothing to upload or look up.
        if (byPhone.isEmpty()) {
            return;
        }
        List<String> phones = new ArrayList<>(byPhone.keySet());
        YouYibilingHelper.getInstance().uploadContacts(phones, new EMValueCallBack<UploadContactResult>() {
            @Override
            public void onSuccess(UploadContactResult result) {
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
        // The lookup runs after the local list is already shown, so rows appear first and are
        // marked registered later.
        findRegistered(byPhone);
    }

    private void findRegistered(final Map<String, LocalContacts> byPhone) {
        // The numbers go as one comma-separated string. The request runs on the io scheduler and
        // its answer is handled on the main thread, where the adapter may be touched.
        YouYibilingFactory.getYYBLSingeleton().getLocalContacs(TextUtils.join(",", byPhone.keySet()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ContactRows>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(LocalContactsActivity.this, R.string.get_failed_please_check, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ContactRows result) {
                        // A reply without rows leaves every contact unregistered.
                        if (result.getRows() == null) {
                            return;
                        }
                        for (GenernalUser user : result.getRows()) {
                            // The server's mobile number is normalized the same way, so +86
                            // 13800138000 still finds the row keyed 13800138000. Numbers that are
                            // not in the map are ignored.
                            LocalContacts contact = byPhone.get(normalizePhone(user.getMobile()));
                            if (contact != null) {
                                contact.setRegistered(true);
                                contact.setHxid(user.getThirdId());
                                contact.setNick(user.getUsrName());
                                contact.setRowsEntity(user);
                                // Without a photo path the contact's avatar is left unset.
                                if (!TextUtils.isEmpty(user.getPhoPath())) {
                                    contact.setAvatar(AVATAR_URL + user.getPhoPath());
                                }
                            }
                        }
                        // The rows were changed in place, so a refresh of the adapter is enough.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The digits of the number, without a country code: +86 138-0013-8000 gives 13800138000.
     */
    private static String normalizePhone(String phone) {
        // Non-digits are stripped and only the last 11 digits are kept; a shorter number such as
        // 010-1234 simply becomes 0101234.
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return digits.length() > 11 ? digits.substring(digits.length() - 11) : digits;
    }

    /**
     * Returns one uppercase letter from A to Z, or "#" for an empty key or any other first
     * character.
     */
    private static String initialOf(String sortKey) {
        if (TextUtils.isEmpty(sortKey)) {
            return "#";
        }
        char initial = Character.toUpperCase(sortKey.charAt(0));
        return initial >= 'A' && initial <= 'Z' ? String.valueOf(initial) : "#";
    }

    private static String sortOrder(String initial) {
        // '~' sorts after 'Z' in String.compareTo, so keys order as A before Z before ~, which
        // puts the "#" rows at the end.
        return "#".equals(initial) ? "~" : initial;
    }
}
