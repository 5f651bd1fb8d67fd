package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.data.db.AppDatabase;
import com.solvimex.emoa.data.entity.ContactsCompany;
import com.solvimex.emoa.data.entity.ContactsCompany_Table;
import com.solvimex.emoa.utils.LogUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.util.List;

/**
 * @Title:ContactsCompanyModel
 * @Description: 单位数据库操作
 */
public class ContactsCompanyModel {
    private final String TAG = getClass().getSimpleName();

    /**
     * 清除ContactsCompany数据库
     */
    public void deleteContactsCompany() {
        try {
            SQLite.b(ContactsCompany.class).e();
        } catch (Exception e) {

        }
    }

    /**
     * 获取所有的company信息
     */
    public List<ContactsCompany> getAllList() {
        try {
            return SQLite.c().a(ContactsCompany.class).o();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 根据id获取company信息
     * @param id
     */
    public ContactsCompany getSingleById(String id) {
        try {
            return SQLite.c().a(ContactsCompany.class).t(ContactsCompany_Table.CODE.a(id)).p();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 插入一条数据
     *
     * @param mContactsCompany
     */
    public boolean insert(ContactsCompany mContactsCompany) {
        try {
            FlowManager.d(AppDatabase.class).g(FastStoreModelTransaction.b(FlowManager.h(ContactsCompany.class)).c(mContactsCompany).e());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 插入一组数据
     *
     * @param mContactsCompanyList
     */
    public boolean insertList(List<ContactsCompany> mContactsCompanyList) {
        try {
            FlowManager.d(AppDatabase.class).g(FastStoreModelTransaction.b(FlowManager.h(ContactsCompany.class)).d(mContactsCompanyList).e());
            return true;
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage());
            return false;
        }

    }
}
