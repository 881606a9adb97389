/*
 * Wraps one private SQLite database opened in the constructor, which creates six tables if they
 * are missing and then serves insert, count, read-state and lookup helpers on them. Read state is
 * stored as the text values "未读" and "已读", and counters compare against the first. Several isHave
 * methods look up a row by key, then update it if found or insert it if not. Every method uses the
 * shared db handle, so calls must come after construction and before close(); list,
 * pushMessageBean and circle are instance fields that keep their values between calls.
 */
package com.example.he.lookyi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.he.lookyi.bean.ActionBean;
import com.example.he.lookyi.bean.PushMessageBean;
import com.example.he.lookyi.constant.Constant;

import java.util.ArrayList;
import java.util.List;

public class PushDB {
    /**
     * Reassigned by selectAllInfo and LastMessage; because it is a field, LastMessage returns the
     * previous bean, or null on a fresh instance, when pushtab is empty.
     */
    private List<PushMessageBean> list;
    private PushMessageBean pushMessageBean;
    private SQLiteDatabase db;
    private String circle;

    public PushDB(Context context) {

        // MODE_PRIVATE keeps the file private to the app. The IF NOT EXISTS statements let each
        // construction run against an existing file without error, but an existing table keeps its
        // old columns, so adding a column here does not change a table that already exists.
        db = context.openOrCreateDatabase(Constant.DBNAME, Context.MODE_PRIVATE, null);
        //消息通知表

        String sqlmsg = "CREATE table IF NOT EXISTS pushtab" +
                "(context TEXT," +
                "time TEXT," +
                "unreadmsg TEXT)";
        // The message text goes into the column named "context"; insert(content, ...) writes it
        // and selectAllInfo reads it back as the message.
        db.execSQL(sqlmsg);
        /**
         *侧拉表
         */
        String sqlsliding = "CREATE table IF NOT EXISTS slidingmenutable" +
                "(action TEXT," +
                "uid TEXT," +
                "read TEXT)";
        db.execSQL(sqlsliding);
        /**
         *推送token表
         */
        String sqlToken = "CREATE table IF NOT EXISTS token" +
                "(token TEXT)";
        // A single-column table; updateToekn rewrites every row in it.
        db.execSQL(sqlToken);
        /**
         *图片URL表
         */
        String sqlUrl = "CREATE table IF NOT EXISTS urllist" +
                "(groudid TEXT," +
                "urljson TEXT)";
        db.execSQL(sqlUrl);
        /**
         *存储艺人圈表
         */
        String sqlartcircle = "CREATE table IF NOT EXISTS artcircle" +
                "(artcirclejson TEXT," +
                "title TEXT)";
        db.execSQL(sqlartcircle);
        /**
         *存储系统消息列表
         */
        String sqlsystermmsg = "CREATE table IF NOT EXISTS circlemessage"
                + "(num TEXT,"
                + "action TEXT,"
                + "uid TEXT,"
                + "head_url TEXT,"
                + "name TEXT,"
                + "weibo_id TEXT,"
                + "weibo_content TEXT,"
                + "weibo_img TEXT,"
                + "weibo_type TEXT,"
                + "content TEXT,"
                + "to_uid TEXT,"
                + "to_name TEXT,"
                + "time TEXT,"
                + "unreadmsg TEXT)";
        // The table has fourteen TEXT columns; num is the key used by deleDate, and unreadmsg
        // holds the read-state text.
        db.execSQL(sqlsystermmsg);
    }


    public void insert(String num, String action, String uid, String head_url,
                       String name, String weibo_id, String weibo_content,
                       String weibo_img, String weibo_type, String content,
                       String to_uid, String to_name, String time, String unreadmsg) {
        // All fourteen columns are TEXT, so passing arguments in the wrong order stores values in
        // the wrong columns without any error.
        db.execSQL("insert into circlemessage"
                        + "(num,action,uid,head_url,name,weibo_id," +
                        "weibo_content,weibo_img,weibo_type,content," +
                        "to_uid,to_name,time,unreadmsg) "
                        + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{num, action, uid, head_url, name, weibo_id, weibo_content,
                        weibo_img, weibo_type, content, to_uid, to_name, time, unreadmsg});
    }

    public List<ActionBean> selectAll() {
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them; unreadmsg
        // is not copied into the bean.
        Cursor cursor = db.query("circlemessage", null, null, null, null, null, null);
        List<ActionBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            ActionBean actionBean = new ActionBean();
            actionBean.setNum(cursor.getString(cursor.getColumnIndex("num")));
            // The "action" column is copied into the bean's action id field.
            actionBean.setAction_id(cursor.getString(cursor.getColumnIndex("action")));
            actionBean.setHead_url(cursor.getString(cursor.getColumnIndex("head_url")));
            actionBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            actionBean.setWeibo_id(cursor.getString(cursor.getColumnIndex("weibo_id")));
            actionBean.setWeibo_content(cursor.getString(cursor.getColumnIndex("weibo_content")));
            actionBean.setWeibo_img(cursor.getString(cursor.getColumnIndex("weibo_img")));
            actionBean.setWeibo_type(cursor.getString(cursor.getColumnIndex("weibo_type")));
            actionBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
            actionBean.setTo_uid(cursor.getString(cursor.getColumnIndex("to_uid")));
            actionBean.setTo_name(cursor.getString(cursor.getColumnIndex("to_name")));
            actionBean.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            actionBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
            list.add(actionBean);
        }
        cursor.close();

        return list;
    }

    public void updateCircleData() {
        // Each pass runs the same UPDATE, so the table ends with every row whose time is not "00"
        // marked "已读"; rows with a NULL time stay unchanged because NULL != ? is never true in
        // SQL. With zero rows the loop does not run.
        for (int i = 0; i < allCircleMsg(); i++) {
            ContentValues values = new ContentValues();
            values.put("unreadmsg", "已读");
            String[] args = {String.valueOf("00")};
            db.update("circlemessage", values, "time!=?", args);
        }
    }

    public int unreadCirclMsg() {
        Cursor cursor = db.query("circlemessage", null, null, null, null, null, null);
        int unread = 0;
        while (cursor.moveToNext()) {
            // Every row needs a non-null unreadmsg, because getString returns null for a NULL
            // value and the equals call would then throw.
            if (cursor.getString(cursor.getColumnIndex("unreadmsg")).equals("未读")) {
                unread++;
            }

        }
        cursor.close();
        return unread;
    }

    /**
     * Counts rows by stepping through a full query of the table.
     */
    public int allCircleMsg() {
        Cursor cursor = db.query("circlemessage", null, null, null, null, null, null);
        int count = 0;
        while (cursor.moveToNext()) {
            count++;
        }
        cursor.close();
        return count;
    }

    public int getCount()

    {
        Cursor cursor = db.query("circlemessage", null, null, null, null, null, null);
        int count = 0;
        while (cursor.moveToNext()) {
            count++;
        }
        // An empty table reports 1 rather than 0, so 0 rows gives 1, 1 row gives 1 and 3 rows give
        // 3.
        if (count == 0)
            count = 1;
        cursor.close();
        return count;
    }

    public void deleDate(String num) {
        String[] args = {String.valueOf(num)};
        // Deletes every row whose num matches, so duplicate nums are all removed together.
        db.delete("circlemessage", "num=?", args);
    }

    public void deleAllDate() {
        db.delete("circlemessage", null, null);
    }

    /**
     * The three-argument overload writes to pushtab; the fourteen-argument insert above writes to
     * circlemessage.
     */
    public void insert(String content, String time, String unreadmsg) {

        db.execSQL("insert into pushtab" +
                "(context,time,unreadmsg) " +
                "values(?,?,?)", new Object[]{content, time, unreadmsg});
    }

    public void insertCircleMsg(String content, String time, String unreadmsg) {
        db.execSQL("insert into pushcircletab" +
                "(content,time,unreadmsg) " +
                "values(?,?,?)", new Object[]{content, time, unreadmsg});
    }

    public void insertCircleJson(String title, String json) {

        // The parameters come in as (title, json), but the bound array follows the column order
        // (json, title).
        db.execSQL("insert into artcircle" +
                "(artcirclejson,title) " +
                "values(?,?)", new Object[]{json, title});
    }

    public void isHaveCircleJson(String title, String json) {
        Cursor cursor = db.rawQuery("select * from artcircle where title = ? ", new String[]{title});
        // Acts as an if: the first matching row closes the cursor and updates every row with that
        // title, and only a missing title leads to an insert.
        while (cursor.moveToNext()) {
            cursor.close();
            updateCircleJson(title, json);
            return;
        }
        cursor.close();
        Log.d("10000", "进入这里");
        insertCircleJson(title, json);
    }

    public void updateCircleJson(String title, String json) {
        ContentValues values = new ContentValues();
        values.put("artcirclejson", json);
        String[] args = {title};
        db.update("artcircle", values, "title=?", args);
    }

    /**
     * With no matching row, this returns null. A missing column gives the text "null", not a Java
     * null. With several rows, the first one returned wins.
     */
    public String getCircle(String title) {
        // Reset on each call so that a value from an earlier title cannot be returned when no row
        // matches.
        circle = null;
        Cursor cursor = db.rawQuery("select * from artcircle where title=?", new String[]{title});
        if (cursor.moveToNext()) {
            if (cursor.getColumnIndex("artcirclejson") == -1) {
                circle = "null";
            } else {
                circle = cursor.getString(cursor.getColumnIndex("artcirclejson"));

            }
        }
        cursor.close();
        return circle;

    }

    public void insertSlidingmenutable(String action, String uid, String isread) {
        // Does not check for duplicates; call isHave first to keep one row per action and uid.
        db.execSQL("insert into slidingmenutable" +
                "(action,uid,read) " +
                "values(?,?,?)", new Object[]{action, uid, isread});
    }

    public void insertToken(String token) {
        db.execSQL("insert into token(token) " +
                "values(?)", new Object[]{token});
    }

    public void isHaveToken(String token) {
        Cursor cursor = db.rawQuery("select * from token where token = ? ", new String[]{token});
        // Only an exact match leads to the update, which rewrites the token it already holds. A
        // different token is inserted as a new row, so storing "a" and then "b" leaves two rows.
        while (cursor.moveToNext()) {
            cursor.close();
            updateToekn(token);
            return;
        }
        cursor.close();
        insertToken(token);
    }

    public void updateToekn(String token) {
        ContentValues values = new ContentValues();
        values.put("token", token);
        // The null WHERE clause applies the update to every row in the token table.
        db.update("token", values, null, null);
    }

    public void insertUrlJson(String groudid, String urljson) {
        db.execSQL("insert into urllist" +
                "(groudid,urljson) " +
                "values(?,?)", new Object[]{groudid, urljson});
    }

    public void isHaveUrlJson(String groudid, String urljson) {
        Cursor cursor = db.rawQuery("select * from urllist where groudid = ? ", new String[]{groudid});
        // Update if the groudid exists, otherwise insert; the update touches every row with that
        // groudid.
        while (cursor.moveToNext()) {
            cursor.close();
            updateUrlJson(groudid, urljson);
            return;
        }
        cursor.close();
        insertUrlJson(groudid, urljson);

    }

    public void updateUrlJson(String groudid, String urljson) {
        ContentValues values = new ContentValues();
        values.put("urljson", urljson);
        String[] args = {groudid};
        db.update("urllist", values, "groudid=?", args);


    }

    public String getUrlJson(String groudid) {
        String json = "";
        Cursor cursor = db.rawQuery("select * from urllist where groudid=?", new String[]{groudid});
        // Returns an empty string, not null, when no row matches, unlike getCircle.
        if (cursor.moveToNext()) {
            json = cursor.getString(cursor.getColumnIndex("urljson"));

        }
        cursor.close();
        return json;

    }

    public void updateData() {
        // Works like updateCircleData but on pushtab: the table ends with every row whose time is
        // not "00" marked "已读".
        for (int i = 0; i < allMsg(); i++) {
            ContentValues values = new ContentValues();
            values.put("unreadmsg", "已读");
            String[] args = {String.valueOf("00")};
            db.update("pushtab", values, "time!=?", args);
        }

    }

    public void updateSlidingmenutable(String action, String uid, String isread) {
        ContentValues values = new ContentValues();
        values.put("read", isread);
        String[] args = {action, uid};
        // Only existing rows for this action and uid change; when none exists, nothing is written
        // and no row is inserted.
        db.update("slidingmenutable", values, "action=? and uid=?", args);

    }

    public List<PushMessageBean> selectAllInfo() {
        Cursor cursor = db.query("pushtab", null, null, null, null, null, null);
        // A new list is built on each call and also kept in the field.
        list = new ArrayList<PushMessageBean>();
        while (cursor.moveToNext()) {
            pushMessageBean = new PushMessageBean();
            pushMessageBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
            pushMessageBean.setMessage(cursor.getString(cursor.getColumnIndex("context")));
            pushMessageBean.setUnreadmsg(cursor.getString(cursor.getColumnIndex("unreadmsg")));
            list.add(pushMessageBean);
        }
        cursor.close();
        return list;
    }

    public PushMessageBean LastMessage() {
        Cursor cursor = db.query("pushtab", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // moveToLast jumps to the final row and the next moveToNext returns false, so exactly
            // one bean is built, from the last row.
            if (cursor.moveToLast()) {
                pushMessageBean = new PushMessageBean();
                pushMessageBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
                pushMessageBean.setMessage(cursor.getString(cursor.getColumnIndex("context")));
            }

        }
        cursor.close();
        return pushMessageBean;
    }

    public int unreadMsg() {
        Cursor cursor = db.query("pushtab", null, null, null, null, null, null);
        int unread = 0;
        while (cursor.moveToNext()) {
            // As in unreadCirclMsg, a NULL unreadmsg makes equals throw.
            if (cursor.getString(cursor.getColumnIndex("unreadmsg")).equals("未读")) {
                unread++;
            }

        }
        cursor.close();
        return unread;
    }

    public int allMsg() {
        Cursor cursor = db.query("pushtab", null, null, null, null, null, null);
        int count = 0;
        while (cursor.moveToNext()) {
            count++;
        }
        cursor.close();
        return count;
    }

    public boolean isHave(String uid, String action) {
        Cursor cursor = db.rawQuery("select * from slidingmenutable where uid = ? and action=?", new String[]{uid, action});
        // Returns true as soon as one matching row exists.
        while (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public boolean isUnread(String action, String uid) {
        Cursor cursor = db.rawQuery("select * from slidingmenutable where action=? and uid = ?", new String[]{action, uid});
        boolean isread = false;
        Log.d("1000", "这里00");
        // Every matching row is checked, and once one row reads "未读" the result stays true even if
        // later rows read differently.
        while (cursor.moveToNext()) {
            if (cursor.getColumnIndex("read") == -1)

            {
                Log.d("1000", "这里0");
                isread = false;
            } else {
                Log.d("1000", "这里1");
                if (cursor.getString(cursor.getColumnIndex("read")).equals("未读")) {
                    Log.d("1000", "这里2");
                    isread = true;
                }
            }

        }
        cursor.close();
        return isread;
    }

    public boolean allUnreadSlidingMsg(String uid) {
        // Stops at the first row for this uid that reads "未读"; with no rows for the uid the result
        // is false.
        Cursor cursor = db.query("slidingmenutable", new String[]{"uid", "read"}, "uid=?", new String[]{uid}, null, null, null);
        boolean isread = false;
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex("read")).equals("未读")) {
                isread = true;
                break;
            }
        }
        cursor.close();
        return isread;
    }

    public void delete() {
        // Clears only pushtab; the other tables keep their rows.
        db.delete("pushtab", null, null);
    }

    public void close() {
        // After this, any further call on this instance fails; create a new PushDB to open the
        // database again.
        db.close();
    }

}
