// Stand-in for GreenDaoUpgradeHelper (not served by Maven Central): schema upgrade for greenDAO that keeps the data.
// Each DAO's existing table is copied into a temporary table, all tables are dropped and created again through the
// listener, the columns that the old and the new table share are copied back (a new NOT NULL column without a default
// gets 0 or ''), and the temporary tables are dropped.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (!tableExists(db, table)) {
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS " + quote(table + "_TEMP"));
            db.execSQL("CREATE TEMPORARY TABLE " + quote(table + "_TEMP") + " AS SELECT * FROM " + quote(table));
            saved.add(table);
        }
        // A null listener is not checked here, while the library drops and creates each given
        // DAO's table itself when no listener is given.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            if (!saved.contains(config.tablename)) {
                continue;
            }
            String temp = config.tablename + "_TEMP";
            Set<String> oldColumns = columns(db, temp);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            List<Object> fillers = new ArrayList<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(config.tablename) + ")", null);
            try {
                while (cursor.moveToNext()) {
                    String column = cursor.getString(cursor.getColumnIndex("name"));
                    String value;
                    if (oldColumns.contains(column.toUpperCase(Locale.US))) {
                        value = quote(column);
                    } else if (cursor.getInt(cursor.getColumnIndex("notnull")) == 1 && cursor.isNull(cursor.getColumnIndex("dflt_value"))
                            && cursor.getInt(cursor.getColumnIndex("pk")) == 0) {
                        // a new NOT NULL column without a default gets 0 or ''
                        value = "?";
                        fillers.add(String.valueOf(cursor.getString(cursor.getColumnIndex("type"))).toUpperCase(Locale.US).contains("TEXT") ? "" : (Object) 0);
                    } else {
                        continue;
                    }
                    into.append(into.length() > 0 ? "," : "").append(quote(column));
                    select.append(select.length() > 0 ? "," : "").append(value);
                }
            } finally {
                cursor.close();
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO " + quote(config.tablename) + " (" + into + ") SELECT " + select + " FROM " + quote(temp), fillers.toArray());
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static Set<String> columns(Database db, String table) {
        Set<String> names = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(index).toUpperCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
