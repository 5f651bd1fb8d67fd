package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.data.db.AppDatabase;
import com.solvimex.emoa.data.entity.DocCategory;
import com.solvimex.emoa.data.entity.DocCategory_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.util.List;

public class DocCategoryModel {
    private final String TAG = getClass().getSimpleName();

    /**
     * 插入一组数据
     *
     * @param docCategoryList
     */
    public boolean insertList(List<DocCategory> docCategoryList) {
        try {
            FlowManager.d(AppDatabase.class).g(FastStoreModelTransaction.b(FlowManager.h(DocCategory.class)).d(docCategoryList).e());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isInit() {
        return SQLite.c().a(DocCategory.class).o().size() > 0;
    }

    /**
     * 查询是否显示的文件类型列表
     */
    public List<DocCategory> querryList(boolean isdefault) {
        List<DocCategory> list = SQLite.c().a(DocCategory.class).t(DocCategory_Table.IS_SHOW.a(isdefault)).w(DocCategory_Table.ORDER, true).o();
        return list;
    }


    /**
     * 查询全部文件类型列表
     */
    public List<DocCategory> querryTransaction() {
        List<DocCategory> list = SQLite.c().a(DocCategory.class).s(DocCategory_Table.ORDER, true).o();
        return list;
    }

}
