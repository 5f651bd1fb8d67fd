/*
 * Maps AppInfo objects to rows of the app_info SQLite table for DBFlow. It supplies the SQL for
 * create, insert, update and delete, binds model fields to those statements' placeholders by
 * position, and fills a model from a cursor row by column name. keyID is an autoincrement primary
 * key, so saving goes through AutoIncrementModelSaver, and updateAutoIncrement writes the
 * generated id back onto the model. Columns appear in the same order in the property array, the
 * SQL strings and the bind methods, and positional binding depends on that, so a new column has to
 * be added at the matching place in each of them.
 */
package com.solvimex.emoa.data.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class AppInfo_Table extends ModelAdapter<AppInfo> {

    /**
     * Column names are upper-case forms of the AppInfo field names, except keyID, which keeps its
     * name, and id, which is stored as APP_ID.
     */
    public final static Property<Long> keyID = new Property<>(AppInfo.class, "keyID");
    public final static Property<String> APP_CODE = new Property<>(AppInfo.class, "APP_CODE");
    public final static Property<String> APP_NAME = new Property<>(AppInfo.class, "APP_NAME");
    public final static Property<Integer> CAN_USE_CLIENT = new Property<>(AppInfo.class, "CAN_USE_CLIENT");
    public final static Property<Integer> CAN_USE_SYS = new Property<>(AppInfo.class, "CAN_USE_SYS");
    public final static Property<String> CREATE_TIME = new Property<>(AppInfo.class, "CREATE_TIME");
    public final static Property<String> FILE_NAME = new Property<>(AppInfo.class, "FILE_NAME");
    public final static Property<String> H5_URL = new Property<>(AppInfo.class, "H5_URL");
    public final static Property<String> APP_ID = new Property<>(AppInfo.class, "APP_ID");
    public final static Property<String> MEMO = new Property<>(AppInfo.class, "MEMO");
    public final static Property<Integer> STATUS = new Property<>(AppInfo.class, "STATUS");
    public final static Property<String> UPDATE_TIME = new Property<>(AppInfo.class, "UPDATE_TIME");
    public final static Property<Integer> APP_TYPE = new Property<>(AppInfo.class, "APP_TYPE");
    public final static Property<Boolean> IS_SHOW = new Property<>(AppInfo.class, "IS_SHOW");
    public final static Property<Integer> ORDER = new Property<>(AppInfo.class, "ORDER");
    public final static Property<String> DEPARTMENT_CODE = new Property<>(AppInfo.class, "DEPARTMENT_CODE");

    /**
     * Listed in the same order as the columns of getCreationQuery and getCompiledStatementQuery;
     * getAllColumnProperties returns this one array itself.
     */
    public final static IProperty ALL_COLUMN_PROPERTIES[] = new IProperty[]{keyID, APP_CODE, APP_NAME, CAN_USE_CLIENT, CAN_USE_SYS, CREATE_TIME, FILE_NAME, H5_URL, APP_ID, MEMO, STATUS, UPDATE_TIME, APP_TYPE, IS_SHOW, ORDER, DEPARTMENT_CODE};

    @Override
    public final Class<AppInfo> getModelClass() {
        return AppInfo.class;
    }

    @Override
    public final String getTableName() {
        // Every SQL string here wraps names in backticks; ORDER is an SQL keyword and would not
        // parse as a bare column name.
        return "`app_info`";
    }

    @Override
    public final AppInfo newInstance() {
        return new AppInfo();
    }

    /**
     * keyID is the column SQLite fills on insert; getAutoIncrementingId returns null for a model
     * that has not been saved yet.
     */
    @Override
    public final String getAutoIncrementingColumnName() {
        return "keyID";
    }

    @Override
    public final Number getAutoIncrementingId(AppInfo appInfo) {
        return appInfo.keyID;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Binds the 15 non-key columns at start+1 to start+15 in insert-column order. With start 0
     * they fill the 15 placeholders of getInsertStatementQuery, and bindToStatement passes 1 so
     * they follow keyID. For example APP_ID, the eighth column, lands at 8 or at 9.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement schemaBindable, AppInfo model, int start) {
        schemaBindable.bindStringOrNull((start + 1),model.getAppCode());
        schemaBindable.bindStringOrNull((start + 2),model.getAppName());
        schemaBindable.bindLong((start + 3),model.getCanUseClient());
        schemaBindable.bindLong((start + 4),model.getCanUseSys());
        schemaBindable.bindStringOrNull((start + 5),model.getCreateTime());
        schemaBindable.bindStringOrNull((start + 6),model.getFileName());
        schemaBindable.bindStringOrNull((start + 7),model.getH5Url());
        schemaBindable.bindStringOrNull((start + 8),model.getId());
        schemaBindable.bindStringOrNull((start + 9),model.getMemo());
        schemaBindable.bindLong((start + 10),model.getStatus());
        schemaBindable.bindStringOrNull((start + 11),model.getUpdateTime());
        schemaBindable.bindLong((start + 12),model.getAppType());
        // The boolean goes into the INTEGER column as 1 or 0.
        schemaBindable.bindLong((start + 13),model.isShow()?1L:0L);
        // A null order is bound as SQL NULL rather than 0.
        schemaBindable.bindNumberOrNull((start + 14), model.getOrder());
        schemaBindable.bindStringOrNull((start + 15),model.getDepartmentCode());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AppInfo model) {
        values.put("`APP_CODE`",model.getAppCode());
        values.put("`APP_NAME`",model.getAppName());
        values.put("`CAN_USE_CLIENT`",model.getCanUseClient());
        values.put("`CAN_USE_SYS`",model.getCanUseSys());
        values.put("`CREATE_TIME`",model.getCreateTime());
        values.put("`FILE_NAME`",model.getFileName());
        values.put("`H5_URL`",model.getH5Url());
        values.put("`APP_ID`",model.getId());
        values.put("`MEMO`",model.getMemo());
        values.put("`STATUS`"  ,model.getStatus());
        values.put("`UPDATE_TIME`",model.getUpdateTime());
        values.put("`APP_TYPE`",model.getAppType());
        values.put("`IS_SHOW`",model.isShow()?1:0);
        values.put("`ORDER`",model.getOrder());
        values.put("`DEPARTMENT_CODE`",model.getDepartmentCode());
    }

    @Override
    public final void bindToContentValues(ContentValues values, AppInfo model) {
        values.put("`keyID`", model.keyID);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToStatement(DatabaseStatement schemaBindable, AppInfo model) {
        schemaBindable.bindNumberOrNull(1, model.keyID);
        bindToInsertStatement(schemaBindable, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement schemaBindable, AppInfo model) {
        schemaBindable.bindNumberOrNull(1, model.keyID);
        schemaBindable.bindStringOrNull(2, model.getAppCode());
        schemaBindable.bindStringOrNull(3, model.getAppName());
        schemaBindable.bindLong(4, model.getCanUseClient());
        schemaBindable.bindLong(5, model.getCanUseSys());
        schemaBindable.bindStringOrNull(6, model.getCreateTime());
        schemaBindable.bindStringOrNull(7, model.getFileName());
        schemaBindable.bindStringOrNull(8, model.getH5Url());
        schemaBindable.bindStringOrNull(9, model.getId());
        schemaBindable.bindStringOrNull(10, model.getMemo());
        schemaBindable.bindLong(11, model.getStatus());
        schemaBindable.bindStringOrNull(12, model.getUpdateTime());
        schemaBindable.bindLong(13, model.getAppType());
        schemaBindable.bindLong(14, model.isShow()?1L:0L);
        schemaBindable.bindNumberOrNull(15,model.getOrder());
        schemaBindable.bindStringOrNull(16, model.getDepartmentCode());
        schemaBindable.bindNumberOrNull(17, model.keyID);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement schemaBindable, AppInfo model) {
        schemaBindable.bindNumberOrNull(1, model.keyID);
    }

    @Override
    public final void updateAutoIncrement(AppInfo model, Number number) {
        // Runs after an insert with the generated row id, so later updates and deletes can find
        // the row by keyID; longValue is called on number, which therefore must not be null.
        model.keyID = number.longValue();
    }

    @Override
    public final ModelSaver<AppInfo> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AppInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(keyID.eq(model.keyID));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Has 15 columns and placeholders without keyID, and pairs with bindToInsertStatement
        // called with start 0.
        return "INSERT INTO `app_info`(`APP_CODE`,`APP_NAME`,`CAN_USE_CLIENT`,`CAN_USE_SYS`,`CREATE_TIME`,`FILE_NAME`,`H5_URL`,`APP_ID`,`MEMO`,`STATUS`,`UPDATE_TIME`,`APP_TYPE`,`IS_SHOW`,`ORDER`,`DEPARTMENT_CODE`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Has 16 placeholders with keyID first, and pairs with bindToStatement.
        return "INSERT INTO `app_info`(`keyID`,`APP_CODE`,`APP_NAME`,`CAN_USE_CLIENT`,`CAN_USE_SYS`,`CREATE_TIME`,`FILE_NAME`,`H5_URL`,`APP_ID`,`MEMO`,`STATUS`,`UPDATE_TIME`,`APP_TYPE`,`IS_SHOW`,`ORDER`,`DEPARTMENT_CODE`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation a no-op; on a table that already exists, columns
        // added later, such as APP_TYPE, come only from ALTER TABLE migrations.
        return "CREATE TABLE IF NOT EXISTS `app_info`(`keyID` INTEGER PRIMARY KEY AUTOINCREMENT, `APP_CODE` TEXT, `APP_NAME` TEXT, `CAN_USE_CLIENT` INTEGER, `CAN_USE_SYS` INTEGER, `CREATE_TIME` TEXT, `FILE_NAME` TEXT, `H5_URL` TEXT, `APP_ID` TEXT, `MEMO` TEXT, `STATUS` INTEGER, `UPDATE_TIME` TEXT, `APP_TYPE` INTEGER, `IS_SHOW` INTEGER, `ORDER` INTEGER, `DEPARTMENT_CODE` TEXT)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has 17 placeholders: 16 in SET, then keyID in WHERE, as bindToUpdateStatement fills
        // them.
        return "UPDATE `app_info` SET `keyID`=?,`APP_CODE`=?,`APP_NAME`=?,`CAN_USE_CLIENT`=?,`CAN_USE_SYS`=?,`CREATE_TIME`=?,`FILE_NAME`=?,`H5_URL`=?,`APP_ID`=?,`MEMO`=?,`STATUS`=?,`UPDATE_TIME`=?,`APP_TYPE`=?,`IS_SHOW`=?,`ORDER`=?,`DEPARTMENT_CODE`=? WHERE `keyID`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `app_info` WHERE `keyID`=?";
    }

    @Override
    public final boolean exists(AppInfo model, DatabaseWrapper wrapper) {
        // Returns false at once, with no query, when keyID is zero or negative. A null or positive
        // keyID goes on to a count query with getPrimaryConditionClause, which reports whether a
        // matching row is present. For example, keyID 0 gives false immediately, while keyID 5
        // gives true only if row 5 is stored.
        return (model.keyID != null && model.keyID > 0 || model.keyID == null)
                && SQLite.selectCountOf().from(AppInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final Property getProperty(String propertyName) {
        // The name is passed through QueryBuilder.quoteIfNeeded before matching against back-quoted names; any
        // other name throws IllegalArgumentException.
        final String columnName = QueryBuilder.quoteIfNeeded(propertyName);
        switch (columnName) {
            case "`keyID`" : {
                return keyID;
            }
            case "`APP_CODE`" : {
                return APP_CODE;
            }
            case "`APP_NAME`" : {
                return APP_NAME;
            }
            case "`CAN_USE_CLIENT`" : {
                return CAN_USE_CLIENT;
            }
            case "`CAN_USE_SYS`" : {
                return CAN_USE_SYS;
            }
            case "`CREATE_TIME`" : {
                return CREATE_TIME;
            }
            case "`FILE_NAME`" : {
                return FILE_NAME;
            }
            case "`H5_URL`" : {
                return H5_URL;
            }
            case "`APP_ID`" : {
                return APP_ID;
            }
            case "`MEMO`" : {
                return MEMO;
            }
            case "`STATUS`" : {
                return STATUS;
            }
            case "`UPDATE_TIME`" : {
                return UPDATE_TIME;
            }
            case "`APP_TYPE`" : {
                return APP_TYPE;
            }
            case "`IS_SHOW`" : {
                return IS_SHOW;
            }
            case "`ORDER`" : {
                return ORDER;
            }
            case "`DEPARTMENT_CODE`" : {
                return DEPARTMENT_CODE;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, AppInfo model) {
        // With a null default, a missing or NULL keyID loads as null rather than 0, the same as an
        // unsaved model.
        model.keyID = cursor.getLongOrDefault("keyID",null);
        model.setAppCode(cursor.getStringOrDefault("APP_CODE"));
        model.setAppName(cursor.getStringOrDefault("APP_NAME"));
        model.setCanUseClient(cursor.getIntOrDefault("CAN_USE_CLIENT"));
        model.setCanUseSys(cursor.getIntOrDefault("CAN_USE_SYS"));
        model.setCreateTime(cursor.getStringOrDefault("CREATE_TIME"));
        model.setFileName(cursor.getStringOrDefault("FILE_NAME"));
        model.setH5Url(cursor.getStringOrDefault("H5_URL"));
        model.setId(cursor.getStringOrDefault("APP_ID"));
        model.setMemo(cursor.getStringOrDefault("MEMO"));
        model.setStatus(cursor.getIntOrDefault("STATUS"));
        model.setUpdateTime(cursor.getStringOrDefault("UPDATE_TIME"));
        model.setAppType(cursor.getIntOrDefault("APP_TYPE"));

        // IS_SHOW is read by hand because getColumnIndex returns -1 when the cursor lacks the
        // column.
        int columnIndex = cursor.getColumnIndex("IS_SHOW");

        // A missing column and a NULL value both give false, the same as a new AppInfo.
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.setShow(cursor.getBoolean( columnIndex));
        } else {
            model.setShow(false);
        }

        // With a null default, a NULL ORDER stays null, matching how bindNumberOrNull writes it.
        model.setOrder(cursor.getIntOrDefault("ORDER",null));
        model.setDepartmentCode(cursor.getStringOrDefault("DEPARTMENT_CODE"));
    }

    /**
     * Passes the DatabaseDefinition that the adapter belongs to up to ModelAdapter.
     */
    public AppInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
