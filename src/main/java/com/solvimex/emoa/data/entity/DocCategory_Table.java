/*
 * DBFlow model adapter that maps DocCategory to the doc_category SQLite table. It supplies the
 * create, insert, update and delete SQL and binds model fields to placeholders in the order those
 * statements list their columns. Inserts go through an auto-increment saver that uses the insert
 * query without ID, so SQLite generates the key; updateAutoIncrement then copies that key into
 * model.ID. Update, delete and exists all match rows on ID, and loadFromCursor reads rows back
 * with defaults for missing columns.
 */
package com.solvimex.emoa.data.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DocCategory_Table extends ModelAdapter<DocCategory> {
    public static final Property<Long> ID = new Property<>(DocCategory.class, "ID");

    public static final Property<String> CMD_CODE = new Property<>(DocCategory.class, "CMD_CODE");

    public static final Property<String> DESCRIBE = new Property<>(DocCategory.class, "DESCRIBE");

    public static final Property<Boolean> IS_SHOW = new Property<>(DocCategory.class, "IS_SHOW");

    public static final Property<Integer> ORDER = new Property<>(DocCategory.class, "ORDER");

    /**
     * Lists the column handles in the same order as the table's columns.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,CMD_CODE,DESCRIBE,IS_SHOW,ORDER};

    public DocCategory_Table(DatabaseDefinition databaseDefinition) {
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
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<DocCategory> createSingleModelSaver() {
        // The key comes from the database rather than from the model, which is why
        // getInsertStatementQuery leaves out ID.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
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
        return "INSERT INTO `doc_category`(`ID`,`CMD_CODE`,`DESCRIBE`,`IS_SHOW`,`ORDER`) VALUES (?,?,?,?,?)";
    }

    /**
     * start shifts every index: with start 0 the four values fill ?1 to ?4 of
     * getInsertStatementQuery, while bindToStatement passes 1, so they fill ?2 to ?5 after ID.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DocCategory model, int start) {
        statement.bindStringOrNull(start + 1, model.getCmdCode());
        statement.bindStringOrNull(start + 2, model.getDescribe());
        // The boolean is written as 1 or 0 into the INTEGER column.
        statement.bindLong(start + 3, model.isShow() ? 1L : 0L);
        // A null order is bound as SQL NULL instead of being unboxed.
        statement.bindNumberOrNull(start + 4, model.getOrder());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DocCategory model) {
        values.put("`CMD_CODE`", model.getCmdCode());
        values.put("`DESCRIBE`", model.getDescribe());
        values.put("`IS_SHOW`", model.isShow() ? 1 : 0);
        values.put("`ORDER`", model.getOrder());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DocCategory model) {
        // Six placeholders for five columns: ID is bound at 1 for SET and again at 6 for WHERE, so
        // the matched row keeps the same key.
        statement.bindNumberOrNull(1, model.ID);
        statement.bindStringOrNull(2, model.getCmdCode());
        statement.bindStringOrNull(3, model.getDescribe());
        statement.bindLong(4, model.isShow() ? 1L : 0L);
        statement.bindNumberOrNull(5, model.getOrder());
        statement.bindNumberOrNull(6, model.ID);
    }

    @Override
    public final void bindToContentValues(ContentValues values, DocCategory model) {
        // Adds ID, then reuses bindToInsertValues, so both paths share one list of the other four
        // columns.
        values.put("`ID`", model.ID);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DocCategory model) {
        statement.bindNumberOrNull(1, model.ID);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DocCategory model) {
        statement.bindNumberOrNull(1, model.ID);
    }

    @Override
    public final void updateAutoIncrement(DocCategory model, Number id) {
        // Called after an insert with the generated key; longValue converts whatever Number type
        // the saver supplies.
        model.ID = id.longValue();
    }

    @Override
    public final boolean exists(DocCategory model, DatabaseWrapper wrapper) {
        // An ID of 0 or below returns false without a query; a null or positive ID runs a count of
        // rows whose ID equals model.ID.
        return ((model.ID != null && model.ID > 0)
        || (model.ID == null))
        && SQLite.selectCountOf().from(DocCategory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DocCategory model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.ID));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `doc_category`(`CMD_CODE`,`DESCRIBE`,`IS_SHOW`,`ORDER`) VALUES (?,?,?,?)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DocCategory model) {
        // The null default leaves ID null when the column is absent or NULL.
        model.ID = cursor.getLongOrDefault("ID", null);
        model.setCmdCode(cursor.getStringOrDefault("CMD_CODE"));
        model.setDescribe(cursor.getStringOrDefault("DESCRIBE"));
        // getColumnIndex returns -1 for an absent column; both that case and a NULL value give
        // false, matching the field default.
        int index_isShow= cursor.getColumnIndex("IS_SHOW");
        if( index_isShow!= -1&&!cursor.isNull(index_isShow)) {
            model.setShow(cursor.getBoolean(index_isShow));
        } else {
            model.setShow(false);
        }
        // ORDER falls back to null, not 0, so an unset order survives a save and reload.
        model.setOrder(cursor.getIntOrDefault("ORDER", null));
    }

    @Override
    public final Property getProperty(String columnName) {
        // The switch matches only backtick-quoted names, so a plain name is quoted first; both ID
        // and `ID` find the same property, and any other name throws.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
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
        // Backticks around every name let ORDER, an SQL keyword, serve as a column name.
        return "CREATE TABLE IF NOT EXISTS `doc_category`(`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `CMD_CODE` TEXT, `DESCRIBE` TEXT, `IS_SHOW` INTEGER, `ORDER` INTEGER)";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
}
