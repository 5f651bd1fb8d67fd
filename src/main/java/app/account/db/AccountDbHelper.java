/*
 * Owns the app's SQLite database file at schema version 4 and hands out one shared writable
 * connection. getDatabase builds the helper lazily from AppManager's context and reopens the
 * connection if it was closed, so callers such as AccountDao never open or close it. On creation
 * all four tables are built together; on upgrade from below 3, three tables are dropped and all
 * four rebuilt, while from version 3 only jallanex_user_device is replaced.
 */
package app.account.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.account.AppManager;
import device.util.LogUtil;
import device.util.SpUtils;

public class AccountDbHelper extends SQLiteOpenHelper {
    private static final String TAG = AccountDbHelper.class.getSimpleName();
    private static AccountDbHelper instance;
    private static SQLiteDatabase database;

    private AccountDbHelper(Context context) {
        // Raising the version passed here is what makes existing installs run onUpgrade; the null
        // factory argument selects the default cursor factory.
        super(context, "JALLANEX_ENCRYPT_SDK_DB_NAME", null, 4);
    }

    /**
     * Synchronized so concurrent first calls cannot create two helpers or two connections.
     */
    public synchronized static SQLiteDatabase getDatabase() {
        if (instance == null) {
            instance = new AccountDbHelper(AppManager.getAppContext());
        }
        if (database == null || !database.isOpen()) {
            database = instance.getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTables(sqLiteDatabase);
    }

    // 创建数据库表
    private void createTables(SQLiteDatabase sqLiteDatabase) {
        // accountId is unique, so jallanex_user_info holds at most one row per account.
        String sql1 = "create table jallanex_user_info (id integer primary key autoincrement,"
                + "accountId varchar not null unique," + "isWhiteList integer," + "isBindDevice integer,"
                + "isAccountBlocked integer," + "isDeviceBlocked integer," + "emailAddress varchar ,"
                + "name_CH varchar ," + "name_EN varchar ," + "department_CH varchar ," + "department_EN varchar ," + "personDisplayName varchar ," + "groupName varchar, " +
                "androidId varchar " +
                ")";

        // jallanex_user_device has no unique constraint, so an account may own several device rows.
        String sql2 = "create table jallanex_user_device (id integer primary key autoincrement,"
                + "accountId varchar not null ," + "sn varchar," + "phone_sn varchr," + "publicKey varchar,"
                + "platform varchar " + ")";

        String sql3 = "create table jallanex_sever_chain_info (id integer primary key autoincrement,"
                + "groupid varchar not null," + "chainkey varchar," + "chainkeyv integer,"
                + "parentVersion integer," + "account varchar," + "parentnum integer,"
                + "creatAccount varchar," + "createSn varchar," + "sn varchar)";

        String sql4 = "create table friend_pubkey_in_group (id integer primary key autoincrement,"
                + "account varchar not null," + "pubkey varchar," + "savetime long)";

        // Each statement is a plain create table without an existence check, so each throws an
        // SQLException if its table already exists.
        sqLiteDatabase.execSQL(sql1);
        sqLiteDatabase.execSQL(sql2);
        sqLiteDatabase.execSQL(sql3);
        sqLiteDatabase.execSQL(sql4);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Example: an install at version 2 takes this branch and drops the user-info, chain and
        // friend-key tables; an install at version 3 skips it and takes the branch below.
        if (oldVersion < 3) {
            String delete1 = "drop table jallanex_user_info";
            sqLiteDatabase.execSQL(delete1);
            String delete3 = "drop table jallanex_sever_chain_info";
            sqLiteDatabase.execSQL(delete3);
            String delete4 = "drop table friend_pubkey_in_group";
            sqLiteDatabase.execSQL(delete4);
            createTables(sqLiteDatabase);
        } else if (oldVersion < 4) {

            // 更新数据表从版本3更新到版本4
            LogUtil.info(TAG, "onUpgrade", "更新数据库");
            // Rows are not copied across: the renamed table is dropped, so the new
            // jallanex_user_device starts empty.
            String tempTable = "jallanex_user_device_temp";
            try {
                // The rename, create and drop form one unit: if any of them throws,
                // setTransactionSuccessful is skipped and endTransaction in the finally block
                // rolls back, so the old table keeps its name and rows.
                sqLiteDatabase.beginTransaction();
                sqLiteDatabase
                        .execSQL("ALTER TABLE " + "jallanex_user_device" + " RENAME TO "
                                + tempTable);
                String createNewTable = "create table jallanex_user_device (id integer primary key autoincrement,"
                        + "accountId varchar not null ," + "sn varchar," + "phone_sn varchr," + "publicKey varchar," + "platform varchar )";

                //添加需要更改的字段并create新表
                sqLiteDatabase.execSQL(
                        createNewTable);

                sqLiteDatabase
                        .execSQL("DROP TABLE IF EXISTS " + tempTable);
                // Reached only when rename, create and drop all succeeded, so the SpUtils reset
                // below is skipped on failure.
                sqLiteDatabase.setTransactionSuccessful();
                // 重置白名单更新时间
                SpUtils.getInstance().putString("Key_Update_White_Time", "0");

            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sqLiteDatabase.endTransaction();
            }

        }
    }

}
