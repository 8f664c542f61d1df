/*
 * Lets the user pick a city by typing part of its name. Each edit refills the matches list from
 * ContactsHelper's cities and tells the adapter. The list is shared with the adapter, so the
 * tapped position indexes the same entries that are shown.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.db.ContactsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * City search of CityList. It lists the cities that ContactsHelper loaded whose name holds the
 * typed text; a tap returns that city as "city" with RESULT_OK.
 */
public class searchactivity extends Activity {

    /**
     * The adapter holds this same list, so it is cleared and refilled, never replaced.
     */
    private final List<String> matches = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_search);
        EditText searchEdit = (EditText) findViewById(R.id.city_search_edittext);
        ListView listView = (ListView) findViewById(R.id.public_allcity_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, matches);
        listView.setAdapter(adapter);
        // Every string contains the empty string, so the screen opens with all cities listed.
        showMatches("");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so spaces around the typed text do not hide matches; " Shan" searches
                // for "Shan".
                showMatches(s.toString().trim());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes matches, the list the adapter shows, so the returned city
                // is the one tapped.
                intent.putExtra("city", matches.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void showMatches(String text) {
        matches.clear();
        for (String city : ContactsHelper.getInstance().getCities()) {
            // A case-sensitive substring test: "an" matches "Xi'an" but "AN" does not.
            if (city.contains(text)) {
                matches.add(city);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
