/*
 * Maps ContactsUser objects to and from the SQLite table contacts_user through the DbFlow
 * ModelAdapter contract. The static Property constants name the 31 columns for typed query
 * building. Writes use the SQL strings below, and each statement's ? placeholders are filled by
 * the matching bind method in the same column order, so the SQL text and the bind indices must
 * change together. Reads go the other way: loadFromCursor copies columns by name into a model from
 * newInstance. The text column ID is the sole primary key and drives delete, the update WHERE
 * clause, exists and getPrimaryConditionClause.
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
 * Holds no instance state besides what the superclass keeps. Every column list in it follows one
 * fixed order, from ID to FIRST_ACCOUNT. Adding a column means adding it to the Property
 * constants, ALL_COLUMN_PROPERTIES, the three SQL strings, all four bind methods, loadFromCursor
 * and getProperty.
 */
public final class ContactsUser_Table extends ModelAdapter<ContactsUser> {

    /**
     * Primary key column; its value alone identifies a row for delete, update and existence
     * checks.
     */
    public static final Property<String> ID = new Property<>(ContactsUser.class, "ID");
    public static final Property<String> ACCOUNT = new Property<>(ContactsUser.class, "ACCOUNT");
    public static final Property<String> CREATE_TIME = new Property<>(ContactsUser.class, "CREATE_TIME");
    public static final Property<String> EMAIL = new Property<>(ContactsUser.class, "EMAIL");
    /**
     * The column name is spelled with the digit zero after N, and that exact spelling recurs in
     * the creation, insert and update SQL, in loadFromCursor and in getProperty, while the model
     * side uses getEmployeeNo and setEmployeeNo; a rename has to change every occurrence together
     * or some SQL will name a column the table lacks.
     */
    public static final Property<String> EMPLOYEE_N0 = new Property<>(ContactsUser.class, "EMPLOYEE_N0");
    /**
     * One of only three Integer columns, with POSITION_TYPE and STATUS; these are created as
     * INTEGER, bound with bindLong and read with getIntOrDefault, while the other 28 columns are
     * TEXT handled as strings.
     */
    public static final Property<Integer> GENERATE_TYPE = new Property<>(ContactsUser.class, "GENERATE_TYPE");
    public static final Property<String> GROUP_ID = new Property<>(ContactsUser.class, "GROUP_ID");
    public static final Property<String> HOME_ADDRESS = new Property<>(ContactsUser.class, "HOME_ADDRESS");
    public static final Property<String> HOME_TEL = new Property<>(ContactsUser.class, "HOME_TEL");
    public static final Property<String> MOBILE = new Property<>(ContactsUser.class, "MOBILE");
    public static final Property<String> NAME = new Property<>(ContactsUser.class, "NAME");
    public static final Property<String> ORDER_NO = new Property<>(ContactsUser.class, "ORDER_NO");
    public static final Property<String> ORG_FULL_ID = new Property<>(ContactsUser.class, "ORG_FULL_ID");
    public static final Property<String> ORG_FULL_NAME = new Property<>(ContactsUser.class, "ORG_FULL_NAME");
    public static final Property<String> ORG_FULL_ORDER_NO = new Property<>(ContactsUser.class, "ORG_FULL_ORDER_NO");
    public static final Property<String> ORG_ID = new Property<>(ContactsUser.class, "ORG_ID");
    public static final Property<String> PERSON_ID = new Property<>(ContactsUser.class, "PERSON_ID");
    public static final Property<String> PERSON_SETUP_ID = new Property<>(ContactsUser.class, "PERSON_SETUP_ID");
    public static final Property<String> PHOTO_NAME = new Property<>(ContactsUser.class, "PHOTO_NAME");
    public static final Property<String> PHOTO_UPDATE_TIME = new Property<>(ContactsUser.class, "PHOTO_UPDATE_TIME");
    public static final Property<String> POSITION_NAME = new Property<>(ContactsUser.class, "POSITION_NAME");
    public static final Property<Integer> POSITION_TYPE = new Property<>(ContactsUser.class, "POSITION_TYPE");
    public static final Property<String> PRIVATE_ALLOW = new Property<>(ContactsUser.class, "PRIVATE_ALLOW");
    public static final Property<String> PRIVATE_ALLOW_ID = new Property<>(ContactsUser.class, "PRIVATE_ALLOW_ID");
    public static final Property<String> PRIVATE_SET = new Property<>(ContactsUser.class, "PRIVATE_SET");
    public static final Property<String> SHORT_TEL = new Property<>(ContactsUser.class, "SHORT_TEL");
    public static final Property<Integer> STATUS = new Property<>(ContactsUser.class, "STATUS");
    public static final Property<String> USER_ID = new Property<>(ContactsUser.class, "USER_ID");
    public static final Property<String> UPDATE_TIME = new Property<>(ContactsUser.class, "UPDATE_TIME");
    public static final Property<String> WORK_TEL = new Property<>(ContactsUser.class, "WORK_TEL");
    public static final Property<String> FIRST_ACCOUNT = new Property<>(ContactsUser.class, "FIRST_ACCOUNT");

    /**
     * Same order as the table's column definitions and the insert column list.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, ACCOUNT, CREATE_TIME, EMAIL, EMPLOYEE_N0, GENERATE_TYPE, GROUP_ID, HOME_ADDRESS, HOME_TEL, MOBILE, NAME, ORDER_NO, ORG_FULL_ID, ORG_FULL_NAME, ORG_FULL_ORDER_NO, ORG_ID, PERSON_ID, PERSON_SETUP_ID, PHOTO_NAME, PHOTO_UPDATE_TIME, POSITION_NAME, POSITION_TYPE, PRIVATE_ALLOW, PRIVATE_ALLOW_ID, PRIVATE_SET, SHORT_TEL, STATUS, USER_ID, UPDATE_TIME, WORK_TEL, FIRST_ACCOUNT};

    /**
     * The database definition is passed straight to ModelAdapter; this class keeps no reference of
     * its own.
     */
    public ContactsUser_Table(DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final Class<ContactsUser> getModelClass() {
        return ContactsUser.class;
    }

    @Override
    public final String getTableName() {
        // Returned wrapped in backticks, like every identifier in the SQL strings below, so it can
        // be placed into generated SQL as is.
        return "`contacts_user`";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation a no-op once the table is present. Only ID carries
        // a constraint, as the primary key; every other column accepts NULL, which is what the
        // bindStringOrNull calls store when a string field is null.
        return "CREATE TABLE IF NOT EXISTS `contacts_user`(`ID` TEXT, `ACCOUNT` TEXT, `CREATE_TIME` TEXT, `EMAIL` TEXT, `EMPLOYEE_N0` TEXT, `GENERATE_TYPE` INTEGER, `GROUP_ID` TEXT, `HOME_ADDRESS` TEXT, `HOME_TEL` TEXT, `MOBILE` TEXT, `NAME` TEXT, `ORDER_NO` TEXT, `ORG_FULL_ID` TEXT, `ORG_FULL_NAME` TEXT, `ORG_FULL_ORDER_NO` TEXT, `ORG_ID` TEXT, `PERSON_ID` TEXT, `PERSON_SETUP_ID` TEXT, `PHOTO_NAME` TEXT, `PHOTO_UPDATE_TIME` TEXT, `POSITION_NAME` TEXT, `POSITION_TYPE` INTEGER, `PRIVATE_ALLOW` TEXT, `PRIVATE_ALLOW_ID` TEXT, `PRIVATE_SET` TEXT, `SHORT_TEL` TEXT, `STATUS` INTEGER, `USER_ID` TEXT, `UPDATE_TIME` TEXT, `WORK_TEL` TEXT, `FIRST_ACCOUNT` TEXT, PRIMARY KEY(`ID`))";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, ContactsUser model, int start) {
        // Indices are offset by start so the 31 values can land after earlier placeholders in a
        // larger statement; with start 0 they fill positions 1 to 31, matching the 31 placeholders
        // in getCompiledStatementQuery.
        sqLiteStatement.bindStringOrNull(start + 1, model.getId());
        sqLiteStatement.bindStringOrNull(start + 2, model.getAccount());
        sqLiteStatement.bindStringOrNull(start + 3, model.getCreateTime());
        sqLiteStatement.bindStringOrNull(start + 4, model.getEmail());
        sqLiteStatement.bindStringOrNull(start + 5, model.getEmployeeNo());
        // bindLong is used for the three integer columns, so they are bound as numbers, unlike the
        // string fields, which may go in as NULL.
        sqLiteStatement.bindLong(start + 6, model.getGenerateType());
        sqLiteStatement.bindStringOrNull(start + 7, model.getGroupId());
        sqLiteStatement.bindStringOrNull(start + 8, model.getHomeAddres());
        sqLiteStatement.bindStringOrNull(start + 9, model.getHomeTel());
        sqLiteStatement.bindStringOrNull(start + 10, model.getMobile());
        sqLiteStatement.bindStringOrNull(start + 11, model.getName());
        sqLiteStatement.bindStringOrNull(start + 12, model.getOrderNo());
        sqLiteStatement.bindStringOrNull(start + 13, model.getOrgFullId());
        sqLiteStatement.bindStringOrNull(start + 14, model.getOrgFullName());
        sqLiteStatement.bindStringOrNull(start + 15, model.getOrgFullOrderNo());
        sqLiteStatement.bindStringOrNull(start + 16, model.getOrgId());
        sqLiteStatement.bindStringOrNull(start + 17, model.getPersonId());
        sqLiteStatement.bindStringOrNull(start + 18, model.getPersonSetupId());
        sqLiteStatement.bindStringOrNull(start + 19, model.getPhotoName());
        sqLiteStatement.bindStringOrNull(start + 20, model.getPhotoUpdateTime());
        sqLiteStatement.bindStringOrNull(start + 21, model.getPositionName());
        sqLiteStatement.bindLong(start + 22, model.getPositionType());
        sqLiteStatement.bindStringOrNull(start + 23, model.getPrivateAllow());
        sqLiteStatement.bindStringOrNull(start + 24, model.getPrivateAllowId());
        sqLiteStatement.bindStringOrNull(start + 25, model.getPrivateSet());
        sqLiteStatement.bindStringOrNull(start + 26, model.getShortTel());
        sqLiteStatement.bindLong(start + 27, model.getStatus());
        sqLiteStatement.bindStringOrNull(start + 28, model.getUserId());
        sqLiteStatement.bindStringOrNull(start + 29, model.getUpdateTime());
        sqLiteStatement.bindStringOrNull(start + 30, model.getWorkTel());
        sqLiteStatement.bindStringOrNull(start + 31, model.getFirstAccount());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, ContactsUser model) {
        // Position 1 is the only placeholder in getDeleteStatementQuery, the ID in its WHERE
        // clause.
        sqLiteStatement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, ContactsUser model) {
        // Positions 1 to 31 fill the SET list in getUpdateStatementQuery in column order, and
        // position 32 fills its WHERE test on ID.
        sqLiteStatement.bindStringOrNull(1, model.getId());
        sqLiteStatement.bindStringOrNull(2, model.getAccount());
        sqLiteStatement.bindStringOrNull(3, model.getCreateTime());
        sqLiteStatement.bindStringOrNull(4, model.getEmail());
        sqLiteStatement.bindStringOrNull(5, model.getEmployeeNo());
        sqLiteStatement.bindLong(6, model.getGenerateType());
        sqLiteStatement.bindStringOrNull(7, model.getGroupId());
        sqLiteStatement.bindStringOrNull(8, model.getHomeAddres());
        sqLiteStatement.bindStringOrNull(9, model.getHomeTel());
        sqLiteStatement.bindStringOrNull(10, model.getMobile());
        sqLiteStatement.bindStringOrNull(11, model.getName());
        sqLiteStatement.bindStringOrNull(12, model.getOrderNo());
        sqLiteStatement.bindStringOrNull(13, model.getOrgFullId());
        sqLiteStatement.bindStringOrNull(14, model.getOrgFullName());
        sqLiteStatement.bindStringOrNull(15, model.getOrgFullOrderNo());
        sqLiteStatement.bindStringOrNull(16, model.getOrgId());
        sqLiteStatement.bindStringOrNull(17, model.getPersonId());
        sqLiteStatement.bindStringOrNull(18, model.getPersonSetupId());
        sqLiteStatement.bindStringOrNull(19, model.getPhotoName());
        sqLiteStatement.bindStringOrNull(20, model.getPhotoUpdateTime());
        sqLiteStatement.bindStringOrNull(21, model.getPositionName());
        sqLiteStatement.bindLong(22, model.getPositionType());
        sqLiteStatement.bindStringOrNull(23, model.getPrivateAllow());
        sqLiteStatement.bindStringOrNull(24, model.getPrivateAllowId());
        sqLiteStatement.bindStringOrNull(25, model.getPrivateSet());
        sqLiteStatement.bindStringOrNull(26, model.getShortTel());
        sqLiteStatement.bindLong(27, model.getStatus());
        sqLiteStatement.bindStringOrNull(28, model.getUserId());
        sqLiteStatement.bindStringOrNull(29, model.getUpdateTime());
        sqLiteStatement.bindStringOrNull(30, model.getWorkTel());
        sqLiteStatement.bindStringOrNull(31, model.getFirstAccount());
        // The WHERE value is the model's current ID, the same value written to the ID column at
        // position 1, so the update targets whatever row is stored under that ID. Example: a model
        // loaded with ID "a", changed in memory to "b", then updated runs with WHERE ID = "b", not
        // "a".
        sqLiteStatement.bindStringOrNull(32, model.getId());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, ContactsUser model) {
        // Keys carry the same backtick quoting as the SQL column names; these are the same 31
        // columns, in the same order, that bindToInsertStatement binds by index.
        contentValues.put("`ID`", model.getId());
        contentValues.put("`ACCOUNT`", model.getAccount());
        contentValues.put("`CREATE_TIME`", model.getCreateTime());
        contentValues.put("`EMAIL`", model.getEmail());
        contentValues.put("`EMPLOYEE_N0`", model.getEmployeeNo());
        contentValues.put("`GENERATE_TYPE`", model.getGenerateType());
        contentValues.put("`GROUP_ID`", model.getGroupId());
        contentValues.put("`HOME_ADDRESS`", model.getHomeAddres());
        contentValues.put("`HOME_TEL`", model.getHomeTel());
        contentValues.put("`MOBILE`", model.getMobile());
        contentValues.put("`NAME`", model.getName());
        contentValues.put("`ORDER_NO`", model.getOrderNo());
        contentValues.put("`ORG_FULL_ID`", model.getOrgFullId());
        contentValues.put("`ORG_FULL_NAME`", model.getOrgFullName());
        contentValues.put("`ORG_FULL_ORDER_NO`", model.getOrgFullOrderNo());
        contentValues.put("`ORG_ID`", model.getOrgId());
        contentValues.put("`PERSON_ID`", model.getPersonId());
        contentValues.put("`PERSON_SETUP_ID`", model.getPersonSetupId());
        contentValues.put("`PHOTO_NAME`", model.getPhotoName());
        contentValues.put("`PHOTO_UPDATE_TIME`", model.getPhotoUpdateTime());
        contentValues.put("`POSITION_NAME`", model.getPositionName());
        contentValues.put("`POSITION_TYPE`", model.getPositionType());
        contentValues.put("`PRIVATE_ALLOW`", model.getPrivateAllow());
        contentValues.put("`PRIVATE_ALLOW_ID`", model.getPrivateAllowId());
        contentValues.put("`PRIVATE_SET`", model.getPrivateSet());
        contentValues.put("`SHORT_TEL`", model.getShortTel());
        contentValues.put("`STATUS`", model.getStatus());
        contentValues.put("`USER_ID`", model.getUserId());
        contentValues.put("`UPDATE_TIME`", model.getUpdateTime());
        contentValues.put("`WORK_TEL`", model.getWorkTel());
        contentValues.put("`FIRST_ACCOUNT`", model.getFirstAccount());
    }

    @Override
    public final boolean exists(ContactsUser model, DatabaseWrapper wrapper) {
        // Builds a count query restricted by the primary-key clause, so the answer depends only on
        // the model's ID and not on any other field; hasData reports whether that query finds a
        // matching row.
        return SQLite.selectCountOf().from(ContactsUser.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ContactsUser model) {
        // A new group on each call, holding the single condition that ID equals the model's ID.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.getId()));
        return clause;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the static array itself rather than a new one on each call.
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // 31 SET placeholders plus one in WHERE make 32, which bindToUpdateStatement fills in that
        // order.
        return "UPDATE `contacts_user` SET `ID`=?,`ACCOUNT`=?,`CREATE_TIME`=?,`EMAIL`=?,`EMPLOYEE_N0`=?,`GENERATE_TYPE`=?,`GROUP_ID`=?,`HOME_ADDRESS`=?,`HOME_TEL`=?,`MOBILE`=?,`NAME`=?,`ORDER_NO`=?,`ORG_FULL_ID`=?,`ORG_FULL_NAME`=?,`ORG_FULL_ORDER_NO`=?,`ORG_ID`=?,`PERSON_ID`=?,`PERSON_SETUP_ID`=?,`PHOTO_NAME`=?,`PHOTO_UPDATE_TIME`=?,`POSITION_NAME`=?,`POSITION_TYPE`=?,`PRIVATE_ALLOW`=?,`PRIVATE_ALLOW_ID`=?,`PRIVATE_SET`=?,`SHORT_TEL`=?,`STATUS`=?,`USER_ID`=?,`UPDATE_TIME`=?,`WORK_TEL`=?,`FIRST_ACCOUNT`=? WHERE `ID`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Column list and placeholder count, 31 each, must stay aligned with the start+1 to
        // start+31 indices in bindToInsertStatement.
        return "INSERT INTO `contacts_user`(`ID`,`ACCOUNT`,`CREATE_TIME`,`EMAIL`,`EMPLOYEE_N0`,`GENERATE_TYPE`,`GROUP_ID`,`HOME_ADDRESS`,`HOME_TEL`,`MOBILE`,`NAME`,`ORDER_NO`,`ORG_FULL_ID`,`ORG_FULL_NAME`,`ORG_FULL_ORDER_NO`,`ORG_ID`,`PERSON_ID`,`PERSON_SETUP_ID`,`PHOTO_NAME`,`PHOTO_UPDATE_TIME`,`POSITION_NAME`,`POSITION_TYPE`,`PRIVATE_ALLOW`,`PRIVATE_ALLOW_ID`,`PRIVATE_SET`,`SHORT_TEL`,`STATUS`,`USER_ID`,`UPDATE_TIME`,`WORK_TEL`,`FIRST_ACCOUNT`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // The single placeholder is bound by bindToDeleteStatement at index 1.
        return "DELETE FROM `contacts_user` WHERE `ID`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ContactsUser model) {
        // Columns are looked up by name rather than by position, so the cursor may hold them in
        // any order or include extra columns; a missing or NULL column yields the cursor's default
        // for that type instead of an error.
        model.setId(cursor.getStringOrDefault("ID"));
        model.setAccount(cursor.getStringOrDefault("ACCOUNT"));
        model.setCreateTime(cursor.getStringOrDefault("CREATE_TIME"));
        model.setEmail(cursor.getStringOrDefault("EMAIL"));
        model.setEmployeeNo(cursor.getStringOrDefault("EMPLOYEE_N0"));
        // Integer columns use getIntOrDefault, so a NULL or absent GENERATE_TYPE gives the
        // cursor's default integer rather than failing.
        model.setGenerateType(cursor.getIntOrDefault("GENERATE_TYPE"));
        model.setGroupId(cursor.getStringOrDefault("GROUP_ID"));
        model.setHomeAddres(cursor.getStringOrDefault("HOME_ADDRESS"));
        model.setHomeTel(cursor.getStringOrDefault("HOME_TEL"));
        model.setMobile(cursor.getStringOrDefault("MOBILE"));
        model.setName(cursor.getStringOrDefault("NAME"));
        model.setOrderNo(cursor.getStringOrDefault("ORDER_NO"));
        model.setOrgFullId(cursor.getStringOrDefault("ORG_FULL_ID"));
        model.setOrgFullName(cursor.getStringOrDefault("ORG_FULL_NAME"));
        model.setOrgFullOrderNo(cursor.getStringOrDefault("ORG_FULL_ORDER_NO"));
        model.setOrgId(cursor.getStringOrDefault("ORG_ID"));
        model.setPersonId(cursor.getStringOrDefault("PERSON_ID"));
        model.setPersonSetupId(cursor.getStringOrDefault("PERSON_SETUP_ID"));
        model.setPhotoName(cursor.getStringOrDefault("PHOTO_NAME"));
        model.setPhotoUpdateTime(cursor.getStringOrDefault("PHOTO_UPDATE_TIME"));
        model.setPositionName(cursor.getStringOrDefault("POSITION_NAME"));
        model.setPositionType(cursor.getIntOrDefault("POSITION_TYPE"));
        model.setPrivateAllow(cursor.getStringOrDefault("PRIVATE_ALLOW"));
        model.setPrivateAllowId(cursor.getStringOrDefault("PRIVATE_ALLOW_ID"));
        model.setPrivateSet(cursor.getStringOrDefault("PRIVATE_SET"));
        model.setShortTel(cursor.getStringOrDefault("SHORT_TEL"));
        model.setStatus(cursor.getIntOrDefault("STATUS"));
        model.setUserId(cursor.getStringOrDefault("USER_ID"));
        model.setUpdateTime(cursor.getStringOrDefault("UPDATE_TIME"));
        model.setWorkTel(cursor.getStringOrDefault("WORK_TEL"));
        model.setFirstAccount(cursor.getStringOrDefault("FIRST_ACCOUNT"));
    }

    @Override
    public final ContactsUser newInstance() {
        // Empty model used as the target that loadFromCursor fills.
        return new ContactsUser();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks when the name lacks them, so "NAME" and "`NAME`" both reach
        // the "`NAME`" case. Matching is exact and case-sensitive: "name" becomes "`name`", which
        // hits no case and ends in the exception below.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        // Case order differs from the column order used elsewhere, but that has no effect on the
        // result, since each case returns its Property directly.
        switch (columnName) {
            case"`WORK_TEL`": {
                return WORK_TEL;
            }
            case"`EMPLOYEE_N0`": {
                return EMPLOYEE_N0;
            }
            case"`CREATE_TIME`": {
                return CREATE_TIME;
            }
            case"`PRIVATE_ALLOW`": {
                return PRIVATE_ALLOW;
            }
            case"`NAME`": {
                return NAME;
            }
            case"`STATUS`": {
                return STATUS;
            }
            case"`HOME_ADDRESS`": {
                return HOME_ADDRESS;
            }
            case"`USER_ID`": {
                return USER_ID;
            }
            case"`HOME_TEL`": {
                return HOME_TEL;
            }
            case"`ORG_FULL_ID`": {
                return ORG_FULL_ID;
            }
            case"`ORG_ID`": {
                return ORG_ID;
            }
            case"`GROUP_ID`": {
                return GROUP_ID;
            }
            case"`PHOTO_NAME`": {
                return PHOTO_NAME;
            }
            case"`GENERATE_TYPE`": {
                return GENERATE_TYPE;
            }
            case"`ID`": {
                return ID;
            }
            case"`PERSON_SETUP_ID`": {
                return PERSON_SETUP_ID;
            }
            case"`UPDATE_TIME`": {
                return UPDATE_TIME;
            }
            case"`FIRST_ACCOUNT`": {
                return FIRST_ACCOUNT;
            }
            case"`POSITION_NAME`": {
                return POSITION_NAME;
            }
            case"`POSITION_TYPE`": {
                return POSITION_TYPE;
            }
            case"`PERSON_ID`": {
                return PERSON_ID;
            }
            case"`PHOTO_UPDATE_TIME`": {
                return PHOTO_UPDATE_TIME;
            }
            case"`ORDER_NO`": {
                return ORDER_NO;
            }
            case"`ORG_FULL_ORDER_NO`": {
                return ORG_FULL_ORDER_NO;
            }
            case"`PRIVATE_SET`": {
                return PRIVATE_SET;
            }
            case"`PRIVATE_ALLOW_ID`": {
                return PRIVATE_ALLOW_ID;
            }
            case"`ACCOUNT`": {
                return ACCOUNT;
            }
            case"`EMAIL`": {
                return EMAIL;
            }
            case"`SHORT_TEL`": {
                return SHORT_TEL;
            }
            case"`ORG_FULL_NAME`": {
                return ORG_FULL_NAME;
            }
            case"`MOBILE`": {
                return MOBILE;
            }
            default: {
                // Reached by any name that, after quoting, is not one of the 31 column names.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
