/*
 * Maps ContactsCompany objects to the SQLite table `contacts_company` for DBFlow, with three TEXT
 * columns and CODE as the primary key. The fixed SQL strings returned by the get*Query methods
 * contain `?` placeholders, and the bind methods fill them by position. Column order must
 * therefore stay the same across ALL_COLUMN_PROPERTIES, the insert and update binds, and the SQL
 * text. loadFromCursor goes the other way, copying a cursor row into a model by column name, while
 * exists and deletes locate a row through the CODE-only primary clause.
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

public final class ContactsCompany_Table extends ModelAdapter<ContactsCompany> {

    public static final Property<String> CODE = new Property<>(ContactsCompany.class, "CODE");

    public static final Property<String> NAME = new Property<>(ContactsCompany.class, "NAME");

    public static final Property<String> ROOT_ORG_ID = new Property<>(ContactsCompany.class, "ROOT_ORG_ID");

    /**
     * Kept in the same order as the insert column list and the CREATE TABLE statement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{CODE, NAME, ROOT_ORG_ID};

    public ContactsCompany_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ContactsCompany> getModelClass() {
        return ContactsCompany.class;
    }

    @Override
    public final String getTableName() {
        return "`contacts_company`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Normalises the name to its backtick-quoted form before matching
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        // Because names are quoted first, both "CODE" and "`CODE`" land on the first case; any
        // other name, such as "`code`" in a different letter case, reaches default and throws.
        switch (columnName) {
            case "`CODE`": {
                return CODE;
            }
            case "`NAME`": {
                return NAME;
            }
            case "`ROOT_ORG_ID`": {
                return ROOT_ORG_ID;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void bindToDeleteStatement(DatabaseStatement statement, ContactsCompany model) {
        // The delete query has a single placeholder, the key, so only CODE is bound here.
        statement.bindStringOrNull(1, model.getCode());
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void bindToInsertValues(ContentValues values, ContactsCompany model) {
        values.put("`CODE`", model.getCode());
        values.put("`NAME`", model.getName());
        values.put("`ROOT_ORG_ID`", model.getRootOrgId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ContactsCompany model, int start) {
        // The start offset lets a caller shift every index; with start 0 the values go to
        // positions 1 to 3, matching VALUES (?,?,?) in getCompiledStatementQuery.
        statement.bindStringOrNull(1 + start, model.getCode());
        statement.bindStringOrNull(2 + start, model.getName());
        statement.bindStringOrNull(3 + start, model.getRootOrgId());
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void bindToUpdateStatement(DatabaseStatement statement, ContactsCompany model) {
        // Positions 1 to 3 are the SET values and position 4 is the WHERE key; both use
        // model.getCode(), so an update matches the row by the model's current code and cannot
        // move a row to a different key.
        statement.bindStringOrNull(1, model.getCode());
        statement.bindStringOrNull(2, model.getName());
        statement.bindStringOrNull(3, model.getRootOrgId());
        statement.bindStringOrNull(4, model.getCode());
    }

    @Override
    public final boolean exists(ContactsCompany model, DatabaseWrapper wrapper) {
        // The lookup uses the same CODE-equals condition as delete and update, so "exists" means a
        // row with this model's code is present.
        return SQLite.selectCountOf().from(ContactsCompany.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final OperatorGroup getPrimaryConditionClause(ContactsCompany model) {
        OperatorGroup clause = OperatorGroup.clause();
        // CODE is the only key column, matching PRIMARY KEY(`CODE`) in the creation query.
        clause.and(CODE.eq(model.getCode()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ContactsCompany model) {
        // Reads by unquoted column name and falls back to a default rather than failing when a
        // value is absent.
        model.setCode(cursor.getStringOrDefault("CODE"));
        model.setName(cursor.getStringOrDefault("NAME"));
        model.setRootOrgId(cursor.getStringOrDefault("ROOT_ORG_ID"));
    }

    @Override
    public final ContactsCompany newInstance() {
        return new ContactsCompany();
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes running this creation statement again on an existing table harmless.
        return "CREATE TABLE IF NOT EXISTS `contacts_company`(`CODE` TEXT, `NAME` TEXT, `ROOT_ORG_ID` TEXT, PRIMARY KEY(`CODE`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `contacts_company` WHERE `CODE`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `contacts_company`(`CODE`,`NAME`,`ROOT_ORG_ID`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `contacts_company` SET `CODE`=?,`NAME`=?,`ROOT_ORG_ID`=? WHERE `CODE`=?";
    }
}
