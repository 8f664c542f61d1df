package cn.weltanor.linlitravel.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until YouYibilingApplication is in the build
public class DbOpenHelperTest {

    @Test
    public void anOlderFileIsUpgradedWithThePostAndQueueTables() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("_yymy.db"), null);
        old.execSQL("CREATE TABLE praise_comment (msg_id TEXT PRIMARY KEY, photo_list TEXT, bbs_content TEXT)");
        old.setVersion(4);
        old.close();

        SQLiteDatabase db = DbOpenHelper.getInstance(context).getWritableDatabase();

        assertEquals(7, db.getVersion());
        for (String table : new String[] {"post", "post_picture", "back_up", "download_file"}) {
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] {table});
            assertTrue(table, c.moveToFirst());
            c.close();
        }
    }
}
