/*
 * Maps MsgPortrait objects to the SQLite table `msg_portrait` for the DBFlow ORM. The table has
 * three columns and is keyed by the text column BASE_SETUP_ID rather than an autoincrement id. The
 * Property constants serve typed queries, and getProperty maps a column name back to one of them.
 * Each bind method fills slots in the order of its matching SQL string, and loadFromCursor reads
 * the same three columns back, so a column change has to be made in all of them.
 */
package com.solvimex.emoa.xmpp;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Description：msg_portrait Adapter
 */
public final class MsgPortraitAdapter extends ModelAdapter<MsgPortrait> {

    /**
     * BASE_SETUP_ID is the primary key; delete, update and exists all identify a row by it.
     */
    public static final Property<String> baseSetupIdProperty = new Property<>(MsgPortrait.class, "BASE_SETUP_ID");

    public static final Property<String> photoNameProperty = new Property<>(MsgPortrait.class, "PHOTO_NAME");

    public static final Property<String> photoUpdateTimeProperty = new Property<>(MsgPortrait.class, "PHOTO_UPDATE_TIME");

    /**
     * Same order as the creation query columns. The array is returned shared by
     * getAllColumnProperties, so callers must not modify it.
     */
    public static final IProperty[] allColumnProperties = new IProperty[]{
            baseSetupIdProperty,
            photoNameProperty,
            photoUpdateTimeProperty};

    public MsgPortraitAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, MsgPortrait o) {
        // A null key binds NULL, and `BASE_SETUP_ID`=NULL matches no row, so nothing is deleted.
        statement.bindStringOrNull(1, o.getBaseSetupId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, MsgPortrait o, int start) {
        // The key is part of the inserted values because the object supplies it and nothing
        // generates it. With start 0, slots start+1 to start+3 match the three placeholders of
        // getCompiledStatementQuery.
        statement.bindStringOrNull(start + 1, o.getBaseSetupId());
        statement.bindStringOrNull(start + 2, o.getPhotoName());
        statement.bindStringOrNull(start + 3, o.getPhotoUpdateTime());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, MsgPortrait o) {
        values.put("`BASE_SETUP_ID`", o.getBaseSetupId());
        values.put("`PHOTO_NAME`", o.getPhotoName());
        values.put("`PHOTO_UPDATE_TIME`", o.getPhotoUpdateTime());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, MsgPortrait o) {
        statement.bindStringOrNull(1, o.getBaseSetupId());
        statement.bindStringOrNull(2, o.getPhotoName());
        statement.bindStringOrNull(3, o.getPhotoUpdateTime());
        // Slot 4 is the WHERE key. Slot 1 writes the same value into the SET list, so the key
        // column keeps its value and the row is found by it.
        statement.bindStringOrNull(4, o.getBaseSetupId());
    }

    @Override
    public final boolean exists(MsgPortrait o, DatabaseWrapper databaseStatement) {
        // Every call runs a count query on the key with no early return; a null key is passed to
        // the condition as is.
        return SQLite.selectCountOf().from(MsgPortrait.class).where(getPrimaryConditionClause(o)).hasData(databaseStatement);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumnProperties;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `msg_portrait`(`BASE_SETUP_ID`,`PHOTO_NAME`,`PHOTO_UPDATE_TIME`) VALUES (?,?,?)"
                + "";
    }

    @Override
    public final String getCreationQuery() {
        // A TEXT primary key makes a second insert with the same non-null BASE_SETUP_ID fail on
        // the unique key. IF NOT EXISTS leaves an existing table untouched.
        return "CREATE TABLE IF NOT EXISTS `msg_portrait`(`BASE_SETUP_ID` TEXT, `PHOTO_NAME` TEXT, `PHOTO_UPD"
                + "ATE_TIME` TEXT, PRIMARY KEY(`BASE_SETUP_ID`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `msg_portrait` WHERE `BASE_SETUP_ID`=?";
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so "PHOTO_NAME" and "`PHOTO_NAME`" both
        // resolve. Any other name, including a different letter case, throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`BASE_SETUP_ID`":
                return baseSetupIdProperty;
            case "`PHOTO_NAME`":
                return photoNameProperty;
            case "`PHOTO_UPDATE_TIME`":
                return photoUpdateTimeProperty;
            default:
                throw new IllegalArgumentException("Invalid column name passed. " +
                        "Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final Class<MsgPortrait> getModelClass() {
        return MsgPortrait.class;
    }

    @Override
    public final String getTableName() {
        return "`msg_portrait`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `msg_portrait` SET `BASE_SETUP_ID`=?,`PHOTO_NAME`=?,`PHOTO_UPDATE_TIME`=? WHERE `BASE_"
                + "SETUP_ID`=?";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(MsgPortrait o) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(baseSetupIdProperty.eq(o.getBaseSetupId()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, MsgPortrait o) {
        // Fields are read by column name, so the order of columns in the cursor does not matter.
        o.setBaseSetupId(cursor.getStringOrDefault("BASE_SETUP_ID"));
        o.setPhotoName(cursor.getStringOrDefault("PHOTO_NAME"));
        o.setPhotoUpdateTime(cursor.getStringOrDefault("PHOTO_UPDATE_TIME"));
    }

    @Override
    public final MsgPortrait newInstance() {
        return new MsgPortrait();
    }
}
