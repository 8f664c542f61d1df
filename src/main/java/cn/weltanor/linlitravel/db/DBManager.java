package cn.weltanor.linlitravel.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.weltanor.linlitravel.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the city database of the city picker, table T_City (CityName, NameSort). An empty table is
 * filled from the raw resource china_city_name, one "CityName,NameSort" line per city.
 */
public class DBManager {

    public static final String DB_NAME = "china_city_name.db";
    /**
     * Folder that holds the city database, the app's database folder. Set by the constructor.
     */
    public static String DB_PATH;

    private final Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent();
    }

    public void openDateBase() {
        new File(DB_PATH).mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(DB_PATH + "/" + DB_NAME, null);
        database.beginTransaction();
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS T_City (CityName TEXT, NameSort TEXT)");
            if (DatabaseUtils.queryNumEntries(database, "T_City") == 0) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getResources().openRawResource(R.raw.china_city_name), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.split(",");
                    if (parts.length == 2) {
                        database.execSQL("INSERT INTO T_City (CityName, NameSort) VALUES (?, ?)", parts);
                    }
                }
                reader.close();
            }
            database.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
