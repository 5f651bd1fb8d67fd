/*
 * Stores document categories in the DocCategory table. It saves a batch, reports whether any
 * category exists yet, and lists categories in ascending order of the order column, either all of
 * them or only those with a given show flag.
 */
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
            // The whole list is saved in one transaction. Any exception becomes false.
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(DocCategory.class)).addAll(docCategoryList).build());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isInit() {
        // Loads every row just to test whether the table holds at least one, so the cost grows
        // with the table size.
        return SQLite.select().from(DocCategory.class).queryList().size() > 0;
    }

    /**
     * 查询是否显示的文件类型列表
     */
    public List<DocCategory> querryList(boolean isdefault) {
        // Filters on IS_SHOW even though the parameter is named isdefault.
        List<DocCategory> list = SQLite.select().from(DocCategory.class).where(DocCategory_Table.IS_SHOW.eq(isdefault)).orderBy(DocCategory_Table.ORDER, true).queryList();
        return list;
    }


    /**
     * 查询全部文件类型列表
     */
    public List<DocCategory> querryTransaction() {
        List<DocCategory> list = SQLite.select().from(DocCategory.class).orderBy(DocCategory_Table.ORDER, true).queryList();
        return list;
    }

}
