/*
 * Maps SwitchAccount objects to the switch_account table through DBFlow's ModelAdapter contract,
 * with five TEXT columns and saveTime as the primary key. There is no auto-increment column, so
 * inserts bind every column, the key included, and the caller must supply a saveTime. The bind
 * methods fill prepared statements by position, so the query strings and the start-based indices
 * must change together; loadFromCursor copies a result row back into a model, and
 * getPrimaryConditionClause supplies the key condition used by exists.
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

/**
 * This is generated code. Please do not modify
 */

public final class SwitchAccount_Table extends ModelAdapter<SwitchAccount> {


    public static final Property<String> saveTime =
            new Property<String>(SwitchAccount.class, "saveTime");

    public static final Property<String> account =
            new Property<String>(SwitchAccount.class, "account");

    public static final Property<String> password =
            new Property<String>(SwitchAccount.class, "password");

    public static final Property<String> company =
            new Property<String>(SwitchAccount.class, "company");

    public static final Property<String> formAccount =
            new Property<String>(SwitchAccount.class, "formAccount");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{saveTime, account, password, company, formAccount};

    public SwitchAccount_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SwitchAccount> getModelClass() {
        return SwitchAccount.class;
    }

    @Override
    public final String getTableName() {
        return "`switch_account`";
    }

    @Override
    public final SwitchAccount newInstance() {
        return new SwitchAccount();
    }

    @Override
    public final Property getProperty(String name) {
        // Quoting first lets callers pass a column name with or without backticks; matching is
        // case-sensitive, so savetime is rejected with IllegalArgumentException.
        name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(name);
        switch (name) {
            case "`saveTime`":
                return saveTime;

            case "`account`":
                return account;

            case "`password`":
                return password;

            case "`company`":
                return company;

            case "`formAccount`":
                return formAccount;

            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SwitchAccount model) {


        // All five columns, the key included, go into ContentValues because the key is not
        // generated by the database.
        values.put("`saveTime`", model.getSaveTime());

        values.put("`account`", model.getAccount());

        values.put("`password`", model.getPassword());

        values.put("`company`", model.getCompany());

        values.put("`formAccount`", model.getFormAccount());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SwitchAccount model, int start) {

        // Positions start+1 through start+5 follow the column order of getCompiledStatementQuery;
        // with start 0 they fill its five placeholders.
        statement.bindStringOrNull(start + 1, model.getSaveTime());

        statement.bindStringOrNull(start + 2, model.getAccount());

        statement.bindStringOrNull(start + 3, model.getPassword());

        statement.bindStringOrNull(start + 4, model.getCompany());

        statement.bindStringOrNull(start + 5, model.getFormAccount());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SwitchAccount model) {
        int start = 0;

        statement.bindStringOrNull(start + 1, model.getSaveTime());

        statement.bindStringOrNull(start + 2, model.getAccount());

        statement.bindStringOrNull(start + 3, model.getPassword());

        statement.bindStringOrNull(start + 4, model.getCompany());

        statement.bindStringOrNull(start + 5, model.getFormAccount());

        // Index 6 binds the WHERE `saveTime`=? placeholder from the model's current saveTime, so
        // the updated row is the one whose key equals that value; changing saveTime on a model
        // before updating does not move the row stored under the old key.
        statement.bindStringOrNull(6, model.getSaveTime());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SwitchAccount model) {

        // Deletes by key alone; a null saveTime binds NULL, and since `saveTime`=NULL is never
        // true in SQL, no row is deleted.
        statement.bindStringOrNull(1, model.getSaveTime());
    }

    @Override
    public final boolean exists(SwitchAccount model, DatabaseWrapper wrapper) {
        // With no auto-increment id to check first, this always runs a COUNT query on the key
        // clause, so each existence check costs one database read.
        return SQLite.selectCountOf().from(SwitchAccount.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final String getCreationQuery() {
        // TEXT primary key without NOT NULL; SQLite permits NULL in such a column, so the schema
        // does not reject rows inserted with a null saveTime.
        return "CREATE TABLE IF NOT EXISTS `switch_account`(`saveTime` TEXT, `account` TEXT, `password` TEXT, `company` TEXT, `formAccount` TEXT, PRIMARY KEY(`saveTime`))";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SwitchAccount model) {
        OperatorGroup clause = OperatorGroup.clause();
            clause.and(saveTime.eq(model.getSaveTime()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SwitchAccount model) {

        // getStringOrDefault yields null for a missing or NULL column, so a model loaded from a
        // partial projection has nulls in the absent fields.
        model.setSaveTime(cursor.getStringOrDefault("saveTime"));

        model.setAccount(cursor.getStringOrDefault("account"));

        model.setPassword(cursor.getStringOrDefault("password"));

        model.setCompany(cursor.getStringOrDefault("company"));

        model.setFormAccount(cursor.getStringOrDefault("formAccount"));

    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `switch_account` SET `saveTime`=?,`account`=?,`password`=?,`company`=?,`formAccount`=? WHERE `saveTime`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `switch_account` WHERE `saveTime`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `switch_account`(`saveTime`,`account`,`password`,`company`,`formAccount`) VALUES (?,?,?,?,?)";
    }
}
