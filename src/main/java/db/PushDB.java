package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.he.lookyi.constant.Constant;

/**
 * The app's PushDB, with a read of the stored token for the EaseUI screens.
 */
public class PushDB extends com.example.he.lookyi.db.PushDB {
    private final Context context;

    public PushDB(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The token stored last by isHaveToken/insertToken, or null if none is stored.
     */
    public String getToken() {
        String token = null;
        SQLiteDatabase db = context.openOrCreateDatabase(Constant.DBNAME, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select token from token", null);
        if (cursor.moveToLast()) {
            token = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return token;
    }
}
