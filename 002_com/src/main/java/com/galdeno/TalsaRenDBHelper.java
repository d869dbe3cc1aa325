/*
 * Keeps a local SQLite database of login accounts and of per-channel configuration values, and
 * wraps every read, insert, update and delete on its four tables. onCreate builds the tables
 * TABLE_NAME_ACCOUNT, TABLE_NAME_LEMON_ACCOUNT, TABLE_NAME_LEMON_ACCOUNTTWICE and
 * TABLE_NAME_TALRALIO; tableIsExist can also create one of them on demand. Methods that return a
 * Cursor hand ownership to the caller, who must close it, while the HashMap readers close their
 * cursor and keep only the last row's values. The two static readers go through TalsaRen.db rather
 * than through getInstance, so that field must hold a helper before they run. The isHave... checks
 * return true when no row matches and false when one does.
 */
package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.HashMap;

/**
 * 账号数据库
 */
public class TalsaRenDBHelper extends SQLiteOpenHelper {

    private static final String TAG = "ElteLioDBHelper";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have the
     * file, and onUpgrade drops and recreates tables, so their stored rows are lost.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "account_db";
    /**
     * Set by getInstance on first use, but it is public and the constructors are public too, so
     * other helper objects over the same file can exist.
     */
    public static TalsaRenDBHelper instance = null;
    /**
     * Holds the cursor from the most recent select_account_Cursor or select_lemonaccount_Cursor
     * call; each call replaces the reference, and the code that receives the cursor must close it.
     */
    public static Cursor account_cursor = null;

    /**
     * Synchronized so two threads calling it at once cannot both see null and build two helpers;
     * later calls return the first helper and ignore the context they pass.
     */
    public synchronized static TalsaRenDBHelper getInstance(Context mContext) {
        if (instance == null)
            instance = new TalsaRenDBHelper(mContext);
        return instance;
    }

    public TalsaRenDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Same schema and version as the default constructor, but stored under a caller-chosen file
     * name.
     */
    public TalsaRenDBHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    /**
     * A version higher than the one stored in the file makes SQLiteOpenHelper run onUpgrade when
     * the database is first opened.
     */
    public TalsaRenDBHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * 判断某张表是否存在
     *
     * @param tableName 表名
     * @return 表是否存在
     */
    public boolean tableIsExist(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            // sqlite_master lists every table in the file, so COUNT(*) is 1 when a table of that
            // exact name exists and 0 otherwise; the name is bound as a parameter, not spliced
            // into the SQL.
            String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
            cursor = db.rawQuery(sql, new String[]{tableName});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            // The result reports the state before any creation: for a missing TABLE_NAME_ACCOUNT
            // the table is created here but the method still returns false, and a second call then
            // returns true.
            if (!result) {
                //没有创建表再进行创建表
                String nonExistentTableSql = null;
                // Only these four names have a create statement, and each matches the one in
                // onCreate, so a table created here has the same columns.
                if (tableName.equals("TABLE_NAME_ACCOUNT")) {
                    nonExistentTableSql = "Create table if not exists "
                            + "TABLE_NAME_ACCOUNT(_id integer primary key autoincrement,type text not null,account text not null,pwd text not null)";
                } else if (tableName.equals("TABLE_NAME_LEMON_ACCOUNT")) {
                    nonExistentTableSql = "Create table if not exists "
                            + "TABLE_NAME_LEMON_ACCOUNT(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
                } else if (tableName.equals("TABLE_NAME_LEMON_ACCOUNTTWICE")) {
                    nonExistentTableSql = "Create table if not exists "
                            + "TABLE_NAME_LEMON_ACCOUNTTWICE(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
                } else if (tableName.equals("TABLE_NAME_TALRALIO")) {
                    nonExistentTableSql = "Create table if not exists "
                            + "TABLE_NAME_TALRALIO(_id integer primary key autoincrement,segment text not null,channel text not null,number1 text ,number2 text ,number3 text )";
                }
                db.execSQL(nonExistentTableSql);
            }
        } catch (Exception e) {
            // Any exception in the try block is handed to TalsaRenExceptionUtil.handle instead of
            // propagating, and the method returns whatever result held at that point.
            TalsaRenExceptionUtil.handle(e);
        } finally {
            // Only the cursor is closed; the database handle stays open because SQLiteOpenHelper
            // keeps it for later calls.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 判断某张表是否存在,不创建表
     *
     * @param tableName 表名
     * @return 表是否存在
     */
    public boolean tableIsExistNotCreateTable(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            // Same lookup as tableIsExist, but without the create step, so calling it never
            // changes the schema.
            String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
            cursor = db.rawQuery(sql, new String[]{tableName});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // A failed query is handed to the exception handler and the method reports false, the
            // same as for a missing table.
            TalsaRenExceptionUtil.handle(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * SQLiteOpenHelper calls this once, when the database file is first created; "if not exists"
     * makes re-running it harmless, which onUpgrade relies on.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 账号信息接口（account_pwd）
        TalsaRenLogUtil.i(TAG, 111111);
        db.execSQL("Create table if not exists "
                + "TABLE_NAME_ACCOUNT(_id integer primary key autoincrement,type text not null,account text not null,pwd text not null)");
        db.execSQL("Create table if not exists "
                + "TABLE_NAME_LEMON_ACCOUNT(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)");
        db.execSQL("Create table if not exists "
                + "TABLE_NAME_LEMON_ACCOUNTTWICE(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)");
        db.execSQL("Create table if not exists "
                + "TABLE_NAME_TALRALIO(_id integer primary key autoincrement,segment text not null,channel text not null,number1 text ,number2 text ,number3 text )");
    }

    /**
     * Drops three of the four tables and rebuilds them through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(" DROP TABLE IF EXISTS TABLE_NAME_ACCOUNT");
        db.execSQL(" DROP TABLE IF EXISTS TABLE_NAME_LEMON_ACCOUNT");
        // TABLE_NAME_LEMON_ACCOUNTTWICE is not dropped here, and onCreate's "if not exists" then
        // leaves it with its old columns and rows.
        db.execSQL(" DROP TABLE IF EXISTS TABLE_NAME_TALRALIO");
        onCreate(db);
    }

    // 查找账号列表
    public Cursor select_account_pwd() {
        Cursor cursor = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns every column and row of TABLE_NAME_ACCOUNT; the caller owns the cursor and must
        // close it.
        cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null, null, null, null);
        return cursor;
    }

    public Cursor select_account_Cursor() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Same query as select_account_pwd, but the cursor is also stored in the static
        // account_cursor, replacing any earlier reference there.
        account_cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null, null, null, null);
        return account_cursor;
    }

    public void delete_account_name(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose account column equals name, so duplicates go together; a name
        // with no match deletes nothing.
        db.delete("TABLE_NAME_ACCOUNT", "account=?",
                new String[]{name});
    }

    public boolean isHaveColumnFromAccount(String account) {
        Cursor mCursor = null;
        // The argument is matched against the type column, and only the row count is used, after
        // which the cursor is closed at once.
        mCursor = this.getReadableDatabase().query("TABLE_NAME_ACCOUNT",
                new String[]{"account", "pwd"}, "type=?",
                new String[]{account}, null,
                null, null);
        int count = mCursor.getCount();
        mCursor.close();
        TalsaRenLogUtil.i(TAG, "cursor数据：" + count);
        // Returns true when no row has that type and false when one or more do; for example, two
        // rows of type "guest" give count 2 and false.
        if (count == 0) {
            TalsaRenLogUtil.i(TAG, "查询不到" + account + "对应的数据");
            return true;
        } else {
            TalsaRenLogUtil.i(TAG, "查询到" + account + "对应的数据");
            return false;
        }
    }

    public boolean updateDataFromAccount(String type, String account, String pwd) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("pwd", pwd);
        // Every row with a matching type is rewritten, but true is returned only when exactly one
        // row changed: with two matching rows both are updated and the method returns false, and
        // with none it also returns false.
        if (db.update("TABLE_NAME_ACCOUNT", values,
                "type=?", new String[]{type}) == 1) {
            TalsaRenLogUtil.i(TAG, "修改" + type + "成功");
            return true;
        } else {
            TalsaRenLogUtil.i(TAG, "修改" + type + "失败");
            return false;
        }
    }

    public Cursor select_account_type(String type) {
        Cursor cursor = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Projects only account and pwd for the given type; the caller must close the returned
        // cursor.
        cursor = db
                .query("TABLE_NAME_ACCOUNT",
                        new String[]{"account", "pwd"},
                        "type=?", new String[]{type}, null,
                        null, null);
        return cursor;
    }

    public static HashMap select_account_valueBaseType(String type) {
        Cursor cursor = null;
        HashMap hashmap = new HashMap();
        try {
            // Reads through the static TalsaRen.db helper, so this fails into the catch block if
            // that field is not yet set.
            cursor = TalsaRen.db.select_account_type(type);

            // On the first pass the inner while walks all rows, so later passes of the outer loop
            // find the cursor at its end and add nothing; with no rows the outer loop does not run
            // and an empty map is returned.
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor == null) {
                    break;
                }
                while (cursor.moveToNext()) {
                    int index_name = cursor
                            .getColumnIndex("account");// 获取列索引值
                    int index_pwd = cursor
                            .getColumnIndex("pwd");
                    String db_account = cursor
                            .getString(index_name);
                    String db_pwd = cursor.getString(index_pwd);
                    TalsaRenLogUtil.i(TAG, "db:" + db_account);

                    // Keys are "number1" for account and "number2" for pwd; each row overwrites
                    // them, so with rows A then B the map ends up holding B's values.
                    hashmap.put("number1", db_account);
                    hashmap.put("number2", db_pwd);
                }
            }
        } catch (Exception e) {
            TalsaRenExceptionUtil.handle(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hashmap;
    }

    // 添加账号信息
    public void insert_account_pwd(String type, String account, String pwd) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Values are bound as parameters; the table has no unique key besides _id, so inserting
        // the same type twice adds a second row.
        db.execSQL("insert into "
                + "TABLE_NAME_ACCOUNT"
                + "(type,account,pwd) values(?,?,?)", new String[]{type,
                account, pwd});

    }

    // 清空账号信息
    public void delete_account() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row in TABLE_NAME_ACCOUNT.
        db.delete("TABLE_NAME_ACCOUNT", null,
                null);
    }

    // 定义获取账号的HashMap列表
    public HashMap select_lemonaccountpwd() {
        HashMap hashmap = new HashMap();
        int index_account;
        int index_pwd;
        int index_type;
        String db_account;
        String db_pwd;
        String db_type;
        Cursor cursor = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Reads TABLE_NAME_ACCOUNT, not the lemon table, and returns its columns under the keys
        // "type", "name" and "pwd".
        cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null, null, null, null);

        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor == null) {
                break;
            }
            // The while drains the cursor on the first outer pass, and each row overwrites the
            // three keys, so only the last row's values remain.
            while (cursor.moveToNext()) {
                index_type = cursor
                        .getColumnIndex("type");
                index_account = cursor
                        .getColumnIndex("account");// 获取列索引值
                index_pwd = cursor
                        .getColumnIndex("pwd");

                db_type = cursor.getString(index_type);
                db_account = cursor
                        .getString(index_account);
                db_pwd = cursor.getString(index_pwd);
                Log.d(TAG, db_type);
                Log.d(TAG, db_account);
                hashmap.put("type", db_type);
                hashmap.put("name", db_account);
                hashmap.put("pwd", db_pwd);
            }
        }
        // The cursor is closed before returning; an empty table gives an empty map.
        cursor.close();
        return hashmap;
    }

    // 添加账号信息
    public void insert_lemonaccount_pwd(String type, String account, String nick, String pwd, String userid) {
        TalsaRenLogUtil.i(TAG, "进入db进行insert");
        SQLiteDatabase db = this.getWritableDatabase();
        // Columns are listed as (type, nick, account, ...) but values as {type, account, nick,
        // ...}, so the account argument is stored in the nick column and the nick argument in the
        // account column.
        db.execSQL("insert into "
                + "TABLE_NAME_LEMON_ACCOUNT"
                + "(type,nick,account,pwd,user_id) values(?,?,?,?,?)", new String[]{type, account, nick, pwd, userid});
        TalsaRenLogUtil.i(TAG, "进入db进行insert完成");
    }

    public void delete_lemonaccount_name(String account) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by the user_id column, so the argument must be a user id; every row with that id
        // is removed.
        db.delete("TABLE_NAME_LEMON_ACCOUNT", "user_id=?",
                new String[]{account});
    }

    public Cursor select_lemonaccount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller owns and must close the returned cursor over the whole lemon table.
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNT", null, null, null, null, null, null);
        return cursor;
    }

    // 清空账号信息
    public void delete_lemonaccount() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TABLE_NAME_LEMON_ACCOUNT", null, null);
    }

    //获取Cursor类型数据
    public Cursor select_lemonaccount_Cursor() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Stores the cursor in the shared static account_cursor, replacing whatever
        // select_account_Cursor or an earlier call put there.
        account_cursor = db.query("TABLE_NAME_LEMON_ACCOUNT", null, null, null, null, null, null);
        return account_cursor;
    }

    // 按user_id判断账号是否不存在
    public boolean isHaveLemonColumn(String account) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Looks rows up by user_id, not by account, and logs each matching row before counting.
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNT", null, "user_id=?",
                new String[]{account}, null, null, null);
        String db_data1;
        String db_data2;
        String db_data3;
        String db_data5;
        TalsaRenLogUtil.i(TAG, "cursor数据：" + cursor.getCount());
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor == null) {
                break;
            }
            while (cursor.moveToNext()) {
                int index_type = cursor.getColumnIndex("type");
                int index_nick = cursor.getColumnIndex("nick");
                int index_account = cursor.getColumnIndex("account");// 获取列索引值
                int index_userid = cursor.getColumnIndex("user_id");

                db_data1 = cursor.getString(index_type);
                db_data2 = cursor.getString(index_nick);
                db_data3 = cursor.getString(index_account);
                db_data5 = cursor.getString(index_userid);
                Log.d(TAG, db_data1);
                Log.d(TAG, db_data2);
                Log.d(TAG, db_data3);
                Log.d(TAG, db_data5);
            }
        }
        int count = cursor.getCount();
        cursor.close();
        TalsaRenLogUtil.i(TAG, "cursor数据：" + count);
        // True means no row has that user_id, false means at least one does.
        if (count == 0) {
            TalsaRenLogUtil.i(TAG, "查询lemonaccount不到对应的数据");
            return true;
        } else {
            TalsaRenLogUtil.i(TAG, "查询lemonaccount到对应的数据");
            return false;
        }
    }

    public boolean isHaveLemonColumnName(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches the account column, which, through the value order in insert_lemonaccount_pwd,
        // holds the argument passed there as nick.
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNT", null, "account=?",
                new String[]{name}, null, null, null);
        String db_data1;
        String db_data2;
        String db_data3;
        String db_data5;
        TalsaRenLogUtil.i(TAG, "cursor数据：" + cursor.getCount());
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor == null) {
                break;
            }
            while (cursor.moveToNext()) {
                int index_type = cursor.getColumnIndex("type");
                int index_nick = cursor.getColumnIndex("nick");
                int index_account = cursor.getColumnIndex("account");// 获取列索引值
                int index_userid = cursor.getColumnIndex("user_id");

                db_data1 = cursor.getString(index_type);
                db_data2 = cursor.getString(index_nick);
                db_data3 = cursor.getString(index_account);
                db_data5 = cursor.getString(index_userid);
                Log.d(TAG, db_data1);
                Log.d(TAG, db_data2);
                Log.d(TAG, db_data3);
                Log.d(TAG, db_data5);
            }
        }
        int count = cursor.getCount();
        cursor.close();
        TalsaRenLogUtil.i(TAG, "cursor数据：" + count);
        if (count == 0) {
            TalsaRenLogUtil.i(TAG, "查询lemonaccountname不到对应的数据");
            return true;
        } else {
            TalsaRenLogUtil.i(TAG, "查询lemonaccountname到对应的数据");
            return false;
        }
    }

    public boolean isHaveLemonColumnTypeGuest(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Queries TABLE_NAME_ACCOUNT rather than the lemon table, matching the argument against
        // its type column.
        Cursor cursor = db.query("TABLE_NAME_ACCOUNT", null, "type=?",
                new String[]{name}, null, null, null);
        String db_data1;
        String db_data2;
        TalsaRenLogUtil.i(TAG, "guest_cursor数据：" + cursor.getCount());
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor == null) {
                break;
            }
            while (cursor.moveToNext()) {
                int index_type = cursor.getColumnIndex("type");
                int index_account = cursor.getColumnIndex("account");// 获取列索引值

                db_data1 = cursor.getString(index_type);
                db_data2 = cursor.getString(index_account);
                Log.d(TAG, db_data1);
                Log.d(TAG, db_data2);
            }
        }
        int count = cursor.getCount();
        cursor.close();
        TalsaRenLogUtil.i(TAG, "cursor数据：" + count);
        // True when no TABLE_NAME_ACCOUNT row has that type, false otherwise.
        if (count == 0) {
            TalsaRenLogUtil.i(TAG, "查询lemonaccountguest不到对应的数据");
            return true;
        } else {
            TalsaRenLogUtil.i(TAG, "查询lemonaccountguest到对应的数据");
            return false;
        }
    }

    public int delete_lemonaccount(String account) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same delete as delete_lemonaccount_name, but returns how many rows matched, so 0 tells
        // the caller that nothing was removed.
        int deleted = db.delete("TABLE_NAME_LEMON_ACCOUNT", "user_id=?", new String[]{account});
        TalsaRenLogUtil.i(TAG, "删除对应数据：" + deleted);
        return deleted;
    }

    // 修改账号信息
    public boolean updateLemonData(String type, String account, String nick, String pwd, String userid) {
        TalsaRenLogUtil.i(TAG, "进入db进行update");
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        // Same crossover as the insert: the account argument goes to the nick column and nick goes
        // to account, which keeps reads consistent with rows written by insert_lemonaccount_pwd.
        values.put("nick", account);
        values.put("account", nick);
        values.put("pwd", pwd);
        values.put("user_id", userid);
        // Finds the row by its current user_id, and user_id itself is rewritten with the same
        // value; true only when exactly one row changed.
        if (db.update("TABLE_NAME_LEMON_ACCOUNT", values,
                "user_id=?", new String[]{userid}) == 1) {
            TalsaRenLogUtil.i(TAG, "修改" + account + "成功");
            return true;
        } else {
            TalsaRenLogUtil.i(TAG, "修改" + account + "失败");
            return false;
        }
    }

    // 修改游客账号信息
    public boolean updateLemonDataGuest(String type, String account, String nick, String pwd, String userid) {
        TalsaRenLogUtil.i(TAG, "进入db进行update");
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("nick", account);
        values.put("account", nick);
        values.put("pwd", pwd);
        values.put("user_id", userid);
        // Targets rows whose type is "guest" regardless of the type argument; if type is something
        // else, the updated row stops matching this filter, so a second call changes nothing and
        // returns false.
        if (db.update("TABLE_NAME_LEMON_ACCOUNT", values,
                "type=?", new String[]{"guest"}) == 1) {
            TalsaRenLogUtil.i(TAG, "修改" + account + "成功");
            return true;
        } else {
            TalsaRenLogUtil.i(TAG, "修改" + account + "失败");
            return false;
        }
    }


    //关于editText
    // 添加编辑框信息
    public void insert_lemonaccount_pwdTwice(String type, String account, String nick, String pwd, String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same column-to-value crossover as insert_lemonaccount_pwd, applied to the TWICE table.
        db.execSQL("insert into "
                + "TABLE_NAME_LEMON_ACCOUNTTWICE"
                + "(type,nick,account,pwd,user_id) values(?,?,?,?,?)", new String[]{type, account, nick, pwd, userid});
    }

    //获取Cursor类型数据
    public Cursor select_lemonaccountTwice() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Whole TWICE table; the caller closes the cursor.
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null, null, null);
        return cursor;
    }

    // 修改信息editText
    public boolean updateLemonDataTwice(String type, String account, String nick, String pwd, String userid) {
        TalsaRenLogUtil.i(TAG, "进入editText修改" + account);
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("nick", account);
        values.put("account", nick);
        values.put("pwd", pwd);
        values.put("user_id", userid);
        // With no where clause every row in the TWICE table is rewritten, and true is returned
        // only when the table held exactly one row.
        if (db.update("TABLE_NAME_LEMON_ACCOUNTTWICE", values,
                null, null) == 1) {
            TalsaRenLogUtil.i(TAG, "修改" + "editText" + account + "成功");
            return true;
        } else {
            TalsaRenLogUtil.i(TAG, "修改" + "editText" + account + "失败");
            return false;
        }
    }

    //获取Cursor类型数据
    public Cursor select_lemonaccountTwice_Cursor() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Same query as select_lemonaccountTwice; the caller must close this cursor as well.
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null, null, null);
        return cursor;
    }

    // 定义获取编辑框信息的HashMap列表
    public HashMap select_lemonaccountTwiceNick() {
        HashMap hashmap = new HashMap();
        String db_data1;
        String db_data2;
        String db_data3;
        String db_data4;
        String db_data5;
        SQLiteDatabase db = this.getReadableDatabase();
        // Reads the whole TWICE table into the keys type, nick, name, pwd and userid, where name
        // comes from the account column.
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null, null, null);


        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor == null) {
                break;
            }
            while (cursor.moveToNext()) {
                int index_type = cursor.getColumnIndex("type");
                int index_nick = cursor.getColumnIndex("nick");
                int index_account = cursor.getColumnIndex("account");// 获取列索引值
                int index_pwd = cursor.getColumnIndex("pwd");
                int index_userid = cursor.getColumnIndex("user_id");

                db_data1 = cursor.getString(index_type);
                db_data2 = cursor.getString(index_nick);
                db_data3 = cursor.getString(index_account);
                db_data4 = cursor.getString(index_pwd);
                db_data5 = cursor.getString(index_userid);
                Log.d(TAG, db_data1);
                Log.d(TAG, db_data2);
                Log.d(TAG, db_data3);
                Log.d(TAG, db_data5);
                // Each row overwrites the five keys, so the map reflects only the last row read;
                // an empty table leaves it empty.
                hashmap.put("type", db_data1);
                hashmap.put("nick", db_data2);
                hashmap.put("name", db_data3);
                hashmap.put("pwd", db_data4);
                hashmap.put("userid", db_data5);
            }
        }
        cursor.close();
        return hashmap;
    }

    // 清空编辑框账号信息
    public void delete_lemonaccountTwice() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the TWICE table.
        db.delete("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null);
    }

    // 按user_id删除编辑框账号信息
    public int delete_lemonaccountTwice(String account) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes TWICE rows by user_id and returns the number removed, 0 when none matched.
        int deleted = db.delete("TABLE_NAME_LEMON_ACCOUNTTWICE", "user_id=?", new String[]{account});
        TalsaRenLogUtil.i(TAG, "删除对应数据：" + deleted);
        return deleted;
    }

    //unioncofig
    //获取Cursor类型数据
    public Cursor select_account_talraLio() {
        SQLiteDatabase db = this.getReadableDatabase();
        // All columns and rows of the channel table; the caller closes the cursor.
        Cursor cursor = db.query("TABLE_NAME_TALRALIO", null, null, null, null, null, null);
        return cursor;
    }

    //从数据库获取参数
    public  Cursor select_defaultaccount_talraLio(String segment,String channel) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows are matched on channel alone, and only the three number columns are returned.
        Cursor cursor = db.query("TABLE_NAME_TALRALIO", new String[]{
                        "number1", "number2", "number3"},
                "channel=?", new String[]{channel}, null, null, null);
        //db.query返回对应表的那几列的数据，mCursor.moveToNext从位移小到位移大的方向读取数据
        return cursor;
    }

    //定义获取参数的HashMap列表
    public  static HashMap select_defaultunionConfig_allvalue(String segment,String channel) {
        Cursor cursor = null;
        HashMap hashmap = new HashMap();
        int index_data1,index_data2,index_data3;
        String db_data1,db_data2,db_data3;
        try {
            // Goes through the static TalsaRen.db helper, so a null field ends in the catch block
            // with an empty map.
            cursor =  TalsaRen.db.select_defaultaccount_talraLio(segment,channel);

            for(int i=0;i<cursor.getCount();i++){
                if (cursor == null) {
                    break;
                }
                while (cursor.moveToNext()) {
                    // The projection has exactly three columns, so indices 0 to 2 always exist in
                    // this array.
                    String []colnum = cursor.getColumnNames();
                    TalsaRenLogUtil.i(TAG,colnum[0]);
                    TalsaRenLogUtil.i(TAG,colnum[1]);
                    TalsaRenLogUtil.i(TAG,colnum[2]);
                    TalsaRenLogUtil.i(TAG,cursor.getCount());
                    index_data1 = cursor
                            .getColumnIndex("number1");// 获取列索引值
                    index_data2 = cursor
                            .getColumnIndex("number2");
                    index_data3 = cursor
                            .getColumnIndex("number3");
                    db_data1 = cursor.getString(index_data1);
                    db_data2 = cursor.getString(index_data2);
                    db_data3 = cursor.getString(index_data3);
                    TalsaRenLogUtil.i(TAG, "db:" + db_data1);
                    TalsaRenLogUtil.i(TAG, "db:" + db_data2);
                    TalsaRenLogUtil.i(TAG, "db:" + db_data3);

                    // Keys mirror the column names; with several rows for one channel the last row
                    // read wins.
                    hashmap.put("number1",db_data1);
                    hashmap.put("number2",db_data2);
                    hashmap.put("number3",db_data3);
                }
            }
        } catch (Exception e) {
            TalsaRenExceptionUtil.handle(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hashmap;
    }

    //从数据库读取渠道参数并打印
    public static void  getStringFromMap(String segment,String channel,String number1,String number2,String number3){
        // Only logs the three stored values for a channel.
        TalsaRenDBHelper db = TalsaRen.db;
        HashMap hashmap = select_defaultunionConfig_allvalue(segment,channel);
        // For a key missing from the map, String.valueOf gives the text "null", so an unknown
        // channel logs "null" for all three values.
        String str1 = String.valueOf(hashmap.get("number1"));
        String str2 = String.valueOf(hashmap.get("number2"));
        String str3 = String.valueOf(hashmap.get("number3"));
        TalsaRenLogUtil.i(TAG, "从数据库取" + channel + "数据str1：" +  String.valueOf(hashmap.get("number1")));
        TalsaRenLogUtil.i(TAG, "从数据库取" + channel + "数据str2：" +  String.valueOf(hashmap.get("number2")));
        TalsaRenLogUtil.i(TAG, "从数据库取" + channel + "数据str3：" +  String.valueOf(hashmap.get("number3")));

    }

    //判断是否有对应数据
    public boolean isHaveColumn(String segment,String channel) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches on channel alone and only counts rows; true means none exist yet, which callers
        // can use to pick between insert_account_talraLio and updateData.
        Cursor cursor = db.query("TABLE_NAME_TALRALIO", new String[]{
                        "number1", "number2", "number3"},
                "channel=?", new String[]{channel}, null, null, null);
        int count =  cursor.getCount();
        cursor.close();
        TalsaRenLogUtil.i(TAG, "cursor数据：" + count);
        if(count == 0){
            TalsaRenLogUtil.i(TAG, "查询不到对应的数据");
            return true;
        }
        else{
            TalsaRenLogUtil.i(TAG, "查询到对应的数据");
            return false;
        }
    }

    //修改数据
    public boolean updateData(String segment,String channel,String number1,String number2,String number3) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("number1", number1);
        values.put("number2", number2);
        values.put("number3", number3);
        // All rows for the channel get the new numbers, but true only when exactly one row was
        // changed; a missing channel gives 0 and false.
        if(db.update("TABLE_NAME_TALRALIO", values,
                "channel=?", new String[]{channel}) ==1){
            TalsaRenLogUtil.i(TAG,"修改"+channel+"成功");
            return true;
        }
        else {
            TalsaRenLogUtil.i(TAG,"修改"+channel+"失败");
            return false;
        }

    }

    //添加数据
    public void insert_account_talraLio(String segment,String channel ,String number1,String number2,String number3) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Adds a new row each call with parameters bound; nothing prevents two rows for the same
        // channel, after which updateData reports false.
        db.execSQL("insert into "
                + "TABLE_NAME_TALRALIO"
                + "(segment,channel,number1,number2,number3) values(?,?,?,?,?)", new String[]{segment,channel,number1,number2,number3});
        TalsaRenLogUtil.i(TAG,"talralio_insert");
    }
}
