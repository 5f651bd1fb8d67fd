/*
 * Maps NoWarmUser objects to the NoWarmUser table through DBFlow's ModelAdapter contract, with
 * three columns and ID as an auto-incrementing primary key. DBFlow calls the bind methods to fill
 * prepared statements whose placeholder order is fixed by the query strings below, calls
 * loadFromCursor to rebuild objects from results, and uses the auto-increment hooks to copy the
 * row id chosen by SQLite back into the model. Each ? is matched only by position, so query text
 * and bind indices must change together.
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

public final class NoWarmUser_Table extends ModelAdapter<NoWarmUser> {


    public static final Property<Long> ID =
            new Property<Long>(NoWarmUser.class, "ID");

    public static final Property<String> MSG_ID =
            new Property<String>(NoWarmUser.class, "MSG_ID");

    public static final Property<String> CREATER =
            new Property<String>(NoWarmUser.class, "CREATER");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, MSG_ID, CREATER};

    public NoWarmUser_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<NoWarmUser> getModelClass() {
        return NoWarmUser.class;
    }

    @Override
    public final String getTableName() {
        return "`NoWarmUser`";
    }

    @Override
    public final NoWarmUser newInstance() {
        return new NoWarmUser();
    }

    @Override
    public final Property getProperty(String name) {
        // Quoting first lets callers pass either ID or `ID`; the match is case-sensitive, so id
        // falls to the default branch and throws.
        name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(name);
        switch (name) {
            case "`ID`":
                return ID;

            case "`MSG_ID`":
                return MSG_ID;

            case "`CREATER`":
                return CREATER;

            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, NoWarmUser model) {

        values.put("`ID`", model.getId());

        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, NoWarmUser model) {


        // ID is left out here so that an insert lets SQLite assign the next AUTOINCREMENT value.
        values.put("`MSG_ID`", model.getMsgId());

        values.put("`CREATER`", model.getCreater());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, NoWarmUser model) {
        int start = 0;

        // Binds ID at index 1, then start becomes 1 so bindToInsertStatement writes MSG_ID at 2
        // and CREATER at 3, matching the three placeholders of getCompiledStatementQuery.
        statement.bindNumberOrNull(start + 1, model.getId());

        bindToInsertStatement(statement, model, ++start);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, NoWarmUser model, int start) {

        // With start 0 this fills the two placeholders of getInsertStatementQuery; with start 1 it
        // fills positions 2 and 3 of the compiled query.
        statement.bindStringOrNull(start + 1, model.getMsgId());

        statement.bindStringOrNull(start + 2, model.getCreater());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, NoWarmUser model) {
        int start = 0;

        statement.bindNumberOrNull(start + 1, model.getId());

        statement.bindStringOrNull(start + 2, model.getMsgId());

        statement.bindStringOrNull(start + 3, model.getCreater());

        // Index 4 is the WHERE `ID`=? placeholder, so the row is located by the model's current id
        // after the three SET values.
        statement.bindNumberOrNull(4, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, NoWarmUser model) {

        statement.bindNumberOrNull(1, model.getId());
    }

    @Override
    public final boolean exists(NoWarmUser model, DatabaseWrapper wrapper) {
        // Returns false without querying only when the id is non-null and at most zero, for
        // example 0 or -1; a positive or null id leads to a COUNT query on the primary-key clause.
        return ((model.getId() != null && model.getId() > 0) || model.getId() == null)
            && SQLite.selectCountOf().from(NoWarmUser.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `NoWarmUser`(`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `MSG_ID` TEXT, `CREATER` TEXT)";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(NoWarmUser model) {
        OperatorGroup clause = OperatorGroup.clause();
            clause.and(ID.eq(model.getId()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, NoWarmUser model) {

        // Passing null as the default keeps a missing or NULL ID column as null instead of 0.
        model.setId(cursor.getLongOrDefault("ID", null));

        model.setMsgId(cursor.getStringOrDefault("MSG_ID"));

        model.setCreater(cursor.getStringOrDefault("CREATER"));

    }

    @Override
    public final Number getAutoIncrementingId(NoWarmUser model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "ID";
    }

    @Override
    public final void updateAutoIncrement(NoWarmUser model, Number id) {

        // Receives the row id from the insert and stores it as a long; id must be non-null here
        // because longValue is called on it directly.
        model.setId(id.longValue());
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `NoWarmUser`(`MSG_ID`,`CREATER`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `NoWarmUser` SET `ID`=?,`MSG_ID`=?,`CREATER`=? WHERE `ID`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `NoWarmUser` WHERE `ID`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `NoWarmUser`(`ID`,`MSG_ID`,`CREATER`) VALUES (?,?,?)";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<NoWarmUser> createSingleModelSaver() {
        // Selects DBFlow's saver for auto-incrementing models, which relies on
        // getAutoIncrementingId and updateAutoIncrement above.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<NoWarmUser>();
    }
}
