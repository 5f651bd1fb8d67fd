/*
 * Opens the greenDAO database file "greendaoData.db" through DaoMaster's DevOpenHelper in writable
 * mode and keeps one DaoSession on it, shared through a lazily created static instance.
 */
package com.solvimex.emoa.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.greendao.gen.DaoMaster;
import com.greendao.gen.DaoSession;

public class GreenDaoUtils {
    private static GreenDaoUtils instance;
   public DaoSession daoSession;

    public GreenDaoUtils(Context context){
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context,"greendaoData.db",null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster =new DaoMaster(db);

        daoSession = daoMaster.newSession();
    }
    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized GreenDaoUtils getInstance(Context context){
        if (instance==null){
            instance=new GreenDaoUtils(context);
        }
        return instance;
    }

}
