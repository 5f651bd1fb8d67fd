package com.solvimex.emoa.data.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.sql.language.k;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.r.a_2;
import com.raizlabs.android.dbflow.sql.language.r.b_2;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.j.g;
import com.raizlabs.android.dbflow.structure.j.i;
import com.raizlabs.android.dbflow.structure.j.j;

public final class DocCategory_Table extends e_2<DocCategory> {
    public static final b_2<Long> ID = new b_2<>(DocCategory.class, "ID");

    public static final b_2<String> CMD_CODE = new b_2<>(DocCategory.class, "CMD_CODE");

    public static final b_2<String> DESCRIBE = new b_2<>(DocCategory.class, "DESCRIBE");

    public static final b_2<Boolean> IS_SHOW = new b_2<>(DocCategory.class, "IS_SHOW");

    /**
     * The column name is the SQL keyword ORDER, so every query here wraps names in backticks.
     */
    public static final b_2<Integer> ORDER = new b_2<>(DocCategory.class, "ORDER");

    /**
     * The order matches the column order of the table and of the compiled insert.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{ID,CMD_CODE,DESCRIBE,IS_SHOW,ORDER};

    public DocCategory_Table(c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DocCategory> getModelClass() {
        return DocCategory.class;
    }

    @Override
    public final String getTableName() {
        return "`doc_category`";
    }

    @Override
    public final DocCategory newInstance() {
        return new DocCategory();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.g.c_2<DocCategory> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.g.a_2<>();
    }

    @Override
    public final Number getAutoIncrementingId(DocCategory model) {
        return model.ID;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "ID";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes ID, unlike getInsertStatementQuery. bindToStatement fills it with ID at 1 and
        // the other four columns at 2 to 5.
        return "INSERT INTO `doc_category`(`ID`,`CMD_CODE`,`DESCRIBE`,`IS_SHOW`,`ORDER`) VALUES (?,?,?,?,?)";
    }

    /**
     * start is an offset. With 0, the four values go to 1 through 4 for getInsertStatementQuery;
     * with 1, they go to 2 through 5 after ID.
     */
    @Override
    public final void bindToInsertStatement(g statement, DocCategory model, int start) {
        statement.c(start + 1, model.getCmdCode());
        statement.c(start + 2, model.getDescribe());
        // Booleans are stored as 1 or 0 because SQLite has no boolean type.
        statement.bindLong(start + 3, model.isShow() ? 1L : 0L);
        statement.d(start + 4, model.getOrder());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DocCategory model) {
        values.put("`CMD_CODE`", model.getCmdCode());
        values.put("`DESCRIBE`", model.getDescribe());
        values.put("`IS_SHOW`", model.isShow() ? 1 : 0);
        values.put("`ORDER`", model.getOrder());
    }

    /**
     * Six parameters: 1 is the SET value of ID and 6 is the WHERE key. Both take model.ID, so the
     * binding order must follow getUpdateStatementQuery.
     */
    @Override
    public final void bindToUpdateStatement(g statement, DocCategory model) {
        statement.d(1, model.ID);
        statement.c(2, model.getCmdCode());
        statement.c(3, model.getDescribe());
        statement.bindLong(4, model.isShow() ? 1L : 0L);
        statement.d(5, model.getOrder());
        statement.d(6, model.ID);
    }

    @Override
    public final void bindToContentValues(ContentValues values, DocCategory model) {
        values.put("`ID`", model.ID);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToStatement(g statement, DocCategory model) {
        statement.d(1, model.ID);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToDeleteStatement(g statement, DocCategory model) {
        statement.d(1, model.ID);
    }

    /**
     * id must not be null, or longValue throws.
     */
    @Override
    public final void updateAutoIncrement(DocCategory model, Number id) {
        model.ID = id.longValue();
    }

    /**
     * An ID of zero or below returns false without querying. A positive or null ID goes on to a
     * lookup by primary key.
     */
    @Override
    public final boolean exists(DocCategory model, i wrapper) {
        return ((model.ID != null && model.ID > 0)
        || (model.ID == null))
        && n.d().a(DocCategory.class).t(getPrimaryConditionClause(model)).f(wrapper);
    }

    @Override
    public final k getPrimaryConditionClause(DocCategory model) {
        k clause = k.u();
        clause.s(ID.a(model.ID));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `doc_category`(`CMD_CODE`,`DESCRIBE`,`IS_SHOW`,`ORDER`) VALUES (?,?,?,?)";
    }

    @Override
    public final void loadFromCursor(j cursor, DocCategory model) {
        model.ID = cursor.v("ID", null);
        model.setCmdCode(cursor.I("CMD_CODE"));
        model.setDescribe(cursor.I("DESCRIBE"));
        int index_isShow= cursor.getColumnIndex("IS_SHOW");
        // A missing column or a NULL value falls back to false instead of failing.
        if( index_isShow!= -1&&!cursor.isNull(index_isShow)) {
            model.setShow(cursor.b(index_isShow));
        } else {
            model.setShow(false);
        }
        model.setOrder(cursor.f("ORDER", null));
    }

    /**
     * The cases are backtick-quoted. Any name that fails to match throws rather than returning
     * null.
     */
    @Override
    public final b_2 getProperty(String columnName) {
        columnName = com.raizlabs.android.dbflow.sql.c_2.o(columnName);
        switch (columnName) {
            case "`ID`": {
                return ID;
            }
            case "`CMD_CODE`": {
                return CMD_CODE;
            }
            case "`DESCRIBE`": {
                return DESCRIBE;
            }
            case "`IS_SHOW`": {
                return IS_SHOW;
            }
            case "`ORDER`": {
                return ORDER;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `doc_category` WHERE `ID`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `doc_category` SET `ID`=?,`CMD_CODE`=?,`DESCRIBE`=?,`IS_SHOW`=?,`ORDER`=? WHERE `ID`=?";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT keeps SQLite from reusing the keys of deleted rows.
        return "CREATE TABLE IF NOT EXISTS `doc_category`(`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `CMD_CODE` TEXT, `DESCRIBE` TEXT, `IS_SHOW` INTEGER, `ORDER` INTEGER)";
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
}
