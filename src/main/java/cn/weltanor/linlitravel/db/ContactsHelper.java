package cn.weltanor.linlitravel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the city names that the city search screen looks through, read from the city database
 * that DBManager opened before.
 */
public class ContactsHelper {

    private static ContactsHelper instance;

    private final List<String> cities = new ArrayList<String>();

    public static ContactsHelper getInstance() {
        if (instance == null) {
            instance = new ContactsHelper();
        }
        return instance;
    }

    /**
     * Reads every city name again, in the order of their letters.
     */
    public void startLoadContacts() {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME,
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("SELECT CityName FROM T_City ORDER BY NameSort", null);
        cities.clear();
        while (cursor.moveToNext()) {
            cities.add(cursor.getString(0));
        }
        cursor.close();
        database.close();
    }

    public List<String> getCities() {
        return cities;
    }
}
