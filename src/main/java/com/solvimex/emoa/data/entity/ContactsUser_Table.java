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

/**
 * Adapter that maps ContactsUser to the `contacts_user` table. The column list, its order and the
 * column spellings must agree across the creation query, the insert and update SQL, the bind
 * methods, the ContentValues keys, the cursor reads and getProperty. A column added or renamed in
 * one place but not the others shifts or breaks every statement.
 */
public final class ContactsUser_Table extends e_2<ContactsUser> {

    public static final b_2<String> ID = new b_2<>(ContactsUser.class, "ID");
    public static final b_2<String> ACCOUNT = new b_2<>(ContactsUser.class, "ACCOUNT");
    public static final b_2<String> CREATE_TIME = new b_2<>(ContactsUser.class, "CREATE_TIME");
    public static final b_2<String> EMAIL = new b_2<>(ContactsUser.class, "EMAIL");
    /**
     * The column is spelled EMPLOYEE_N0, with the digit zero. The same spelling is used in the
     * SQL, the ContentValues key, the cursor read and the getProperty case, so existing databases
     * depend on it.
     */
    public static final b_2<String> EMPLOYEE_N0 = new b_2<>(ContactsUser.class, "EMPLOYEE_N0");
    public static final b_2<Integer> GENERATE_TYPE = new b_2<>(ContactsUser.class, "GENERATE_TYPE");
    public static final b_2<String> GROUP_ID = new b_2<>(ContactsUser.class, "GROUP_ID");
    public static final b_2<String> HOME_ADDRESS = new b_2<>(ContactsUser.class, "HOME_ADDRESS");
    public static final b_2<String> HOME_TEL = new b_2<>(ContactsUser.class, "HOME_TEL");
    public static final b_2<String> MOBILE = new b_2<>(ContactsUser.class, "MOBILE");
    public static final b_2<String> NAME = new b_2<>(ContactsUser.class, "NAME");
    public static final b_2<String> ORDER_NO = new b_2<>(ContactsUser.class, "ORDER_NO");
    public static final b_2<String> ORG_FULL_ID = new b_2<>(ContactsUser.class, "ORG_FULL_ID");
    public static final b_2<String> ORG_FULL_NAME = new b_2<>(ContactsUser.class, "ORG_FULL_NAME");
    public static final b_2<String> ORG_FULL_ORDER_NO = new b_2<>(ContactsUser.class, "ORG_FULL_ORDER_NO");
    public static final b_2<String> ORG_ID = new b_2<>(ContactsUser.class, "ORG_ID");
    public static final b_2<String> PERSON_ID = new b_2<>(ContactsUser.class, "PERSON_ID");
    public static final b_2<String> PERSON_SETUP_ID = new b_2<>(ContactsUser.class, "PERSON_SETUP_ID");
    public static final b_2<String> PHOTO_NAME = new b_2<>(ContactsUser.class, "PHOTO_NAME");
    public static final b_2<String> PHOTO_UPDATE_TIME = new b_2<>(ContactsUser.class, "PHOTO_UPDATE_TIME");
    public static final b_2<String> POSITION_NAME = new b_2<>(ContactsUser.class, "POSITION_NAME");
    public static final b_2<Integer> POSITION_TYPE = new b_2<>(ContactsUser.class, "POSITION_TYPE");
    public static final b_2<String> PRIVATE_ALLOW = new b_2<>(ContactsUser.class, "PRIVATE_ALLOW");
    public static final b_2<String> PRIVATE_ALLOW_ID = new b_2<>(ContactsUser.class, "PRIVATE_ALLOW_ID");
    public static final b_2<String> PRIVATE_SET = new b_2<>(ContactsUser.class, "PRIVATE_SET");
    public static final b_2<String> SHORT_TEL = new b_2<>(ContactsUser.class, "SHORT_TEL");
    public static final b_2<Integer> STATUS = new b_2<>(ContactsUser.class, "STATUS");
    public static final b_2<String> USER_ID = new b_2<>(ContactsUser.class, "USER_ID");
    public static final b_2<String> UPDATE_TIME = new b_2<>(ContactsUser.class, "UPDATE_TIME");
    public static final b_2<String> WORK_TEL = new b_2<>(ContactsUser.class, "WORK_TEL");
    public static final b_2<String> FIRST_ACCOUNT = new b_2<>(ContactsUser.class, "FIRST_ACCOUNT");

    /**
     * Same order as the columns in the creation and insert SQL. This one array instance is shared
     * and returned as is by getAllColumnProperties, so changing an element changes it for every
     * caller.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{ID, ACCOUNT, CREATE_TIME, EMAIL, EMPLOYEE_N0, GENERATE_TYPE, GROUP_ID, HOME_ADDRESS, HOME_TEL, MOBILE, NAME, ORDER_NO, ORG_FULL_ID, ORG_FULL_NAME, ORG_FULL_ORDER_NO, ORG_ID, PERSON_ID, PERSON_SETUP_ID, PHOTO_NAME, PHOTO_UPDATE_TIME, POSITION_NAME, POSITION_TYPE, PRIVATE_ALLOW, PRIVATE_ALLOW_ID, PRIVATE_SET, SHORT_TEL, STATUS, USER_ID, UPDATE_TIME, WORK_TEL, FIRST_ACCOUNT};

    public ContactsUser_Table(c_2 databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final Class<ContactsUser> getModelClass() {
        return ContactsUser.class;
    }

    @Override
    public final String getTableName() {
        // The name is returned with its backticks, matching how the SQL strings in this class
        // quote it.
        return "`contacts_user`";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so a changed column list here does not
        // reach databases created earlier. ID is a TEXT primary key without NOT NULL; SQLite
        // accepts NULL in such a key, and NULL keys do not collide with each other.
        return "CREATE TABLE IF NOT EXISTS `contacts_user`(`ID` TEXT, `ACCOUNT` TEXT, `CREATE_TIME` TEXT, `EMAIL` TEXT, `EMPLOYEE_N0` TEXT, `GENERATE_TYPE` INTEGER, `GROUP_ID` TEXT, `HOME_ADDRESS` TEXT, `HOME_TEL` TEXT, `MOBILE` TEXT, `NAME` TEXT, `ORDER_NO` TEXT, `ORG_FULL_ID` TEXT, `ORG_FULL_NAME` TEXT, `ORG_FULL_ORDER_NO` TEXT, `ORG_ID` TEXT, `PERSON_ID` TEXT, `PERSON_SETUP_ID` TEXT, `PHOTO_NAME` TEXT, `PHOTO_UPDATE_TIME` TEXT, `POSITION_NAME` TEXT, `POSITION_TYPE` INTEGER, `PRIVATE_ALLOW` TEXT, `PRIVATE_ALLOW_ID` TEXT, `PRIVATE_SET` TEXT, `SHORT_TEL` TEXT, `STATUS` INTEGER, `USER_ID` TEXT, `UPDATE_TIME` TEXT, `WORK_TEL` TEXT, `FIRST_ACCOUNT` TEXT, PRIMARY KEY(`ID`))";
    }

    @Override
    public final void bindToInsertStatement(g sqLiteStatement, ContactsUser model, int start) {
        sqLiteStatement.c(start + 1, model.getId());
        sqLiteStatement.c(start + 2, model.getAccount());
        sqLiteStatement.c(start + 3, model.getCreateTime());
        sqLiteStatement.c(start + 4, model.getEmail());
        sqLiteStatement.c(start + 5, model.getEmployeeNo());
        // GENERATE_TYPE, POSITION_TYPE and STATUS are the INTEGER columns, so they are bound with
        // bindLong, unlike the text columns.
        sqLiteStatement.bindLong(start + 6, model.getGenerateType());
        sqLiteStatement.c(start + 7, model.getGroupId());
        sqLiteStatement.c(start + 8, model.getHomeAddres());
        sqLiteStatement.c(start + 9, model.getHomeTel());
        sqLiteStatement.c(start + 10, model.getMobile());
        sqLiteStatement.c(start + 11, model.getName());
        sqLiteStatement.c(start + 12, model.getOrderNo());
        sqLiteStatement.c(start + 13, model.getOrgFullId());
        sqLiteStatement.c(start + 14, model.getOrgFullName());
        sqLiteStatement.c(start + 15, model.getOrgFullOrderNo());
        sqLiteStatement.c(start + 16, model.getOrgId());
        sqLiteStatement.c(start + 17, model.getPersonId());
        sqLiteStatement.c(start + 18, model.getPersonSetupId());
        sqLiteStatement.c(start + 19, model.getPhotoName());
        sqLiteStatement.c(start + 20, model.getPhotoUpdateTime());
        sqLiteStatement.c(start + 21, model.getPositionName());
        sqLiteStatement.bindLong(start + 22, model.getPositionType());
        sqLiteStatement.c(start + 23, model.getPrivateAllow());
        sqLiteStatement.c(start + 24, model.getPrivateAllowId());
        sqLiteStatement.c(start + 25, model.getPrivateSet());
        sqLiteStatement.c(start + 26, model.getShortTel());
        sqLiteStatement.bindLong(start + 27, model.getStatus());
        sqLiteStatement.c(start + 28, model.getUserId());
        sqLiteStatement.c(start + 29, model.getUpdateTime());
        sqLiteStatement.c(start + 30, model.getWorkTel());
        sqLiteStatement.c(start + 31, model.getFirstAccount());
    }

    @Override
    public final void bindToDeleteStatement(g sqLiteStatement, ContactsUser model) {
        // Fills the single placeholder in `WHERE ID=?` of the delete query.
        sqLiteStatement.c(1, model.getId());
    }

    @Override
    public final void bindToUpdateStatement(g sqLiteStatement, ContactsUser model) {
        sqLiteStatement.c(1, model.getId());
        sqLiteStatement.c(2, model.getAccount());
        sqLiteStatement.c(3, model.getCreateTime());
        sqLiteStatement.c(4, model.getEmail());
        sqLiteStatement.c(5, model.getEmployeeNo());
        sqLiteStatement.bindLong(6, model.getGenerateType());
        sqLiteStatement.c(7, model.getGroupId());
        sqLiteStatement.c(8, model.getHomeAddres());
        sqLiteStatement.c(9, model.getHomeTel());
        sqLiteStatement.c(10, model.getMobile());
        sqLiteStatement.c(11, model.getName());
        sqLiteStatement.c(12, model.getOrderNo());
        sqLiteStatement.c(13, model.getOrgFullId());
        sqLiteStatement.c(14, model.getOrgFullName());
        sqLiteStatement.c(15, model.getOrgFullOrderNo());
        sqLiteStatement.c(16, model.getOrgId());
        sqLiteStatement.c(17, model.getPersonId());
        sqLiteStatement.c(18, model.getPersonSetupId());
        sqLiteStatement.c(19, model.getPhotoName());
        sqLiteStatement.c(20, model.getPhotoUpdateTime());
        sqLiteStatement.c(21, model.getPositionName());
        sqLiteStatement.bindLong(22, model.getPositionType());
        sqLiteStatement.c(23, model.getPrivateAllow());
        sqLiteStatement.c(24, model.getPrivateAllowId());
        sqLiteStatement.c(25, model.getPrivateSet());
        sqLiteStatement.c(26, model.getShortTel());
        sqLiteStatement.bindLong(27, model.getStatus());
        sqLiteStatement.c(28, model.getUserId());
        sqLiteStatement.c(29, model.getUpdateTime());
        sqLiteStatement.c(30, model.getWorkTel());
        sqLiteStatement.c(31, model.getFirstAccount());
        // The WHERE key is read from the same getter as parameter 1. An update therefore always
        // writes ID back unchanged and can never move a row to a new key. If the model's id was
        // changed, the update targets whichever row already has the new id, or none.
        sqLiteStatement.c(32, model.getId());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, ContactsUser model) {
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
    public final boolean exists(ContactsUser model, i wrapper) {
        // Tests for a row that matches the primary-key clause built from the model's current id.
        return n.d().a(ContactsUser.class).t(getPrimaryConditionClause(model)).f(wrapper);
    }

    @Override
    public final k getPrimaryConditionClause(ContactsUser model) {
        // The match is on ID alone, the table's only key column, so rows that differ only in other
        // columns count as the same row.
        k clause = k.u();
        clause.s(ID.a(model.getId()));
        return clause;
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `contacts_user` SET `ID`=?,`ACCOUNT`=?,`CREATE_TIME`=?,`EMAIL`=?,`EMPLOYEE_N0`=?,`GENERATE_TYPE`=?,`GROUP_ID`=?,`HOME_ADDRESS`=?,`HOME_TEL`=?,`MOBILE`=?,`NAME`=?,`ORDER_NO`=?,`ORG_FULL_ID`=?,`ORG_FULL_NAME`=?,`ORG_FULL_ORDER_NO`=?,`ORG_ID`=?,`PERSON_ID`=?,`PERSON_SETUP_ID`=?,`PHOTO_NAME`=?,`PHOTO_UPDATE_TIME`=?,`POSITION_NAME`=?,`POSITION_TYPE`=?,`PRIVATE_ALLOW`=?,`PRIVATE_ALLOW_ID`=?,`PRIVATE_SET`=?,`SHORT_TEL`=?,`STATUS`=?,`USER_ID`=?,`UPDATE_TIME`=?,`WORK_TEL`=?,`FIRST_ACCOUNT`=? WHERE `ID`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `contacts_user`(`ID`,`ACCOUNT`,`CREATE_TIME`,`EMAIL`,`EMPLOYEE_N0`,`GENERATE_TYPE`,`GROUP_ID`,`HOME_ADDRESS`,`HOME_TEL`,`MOBILE`,`NAME`,`ORDER_NO`,`ORG_FULL_ID`,`ORG_FULL_NAME`,`ORG_FULL_ORDER_NO`,`ORG_ID`,`PERSON_ID`,`PERSON_SETUP_ID`,`PHOTO_NAME`,`PHOTO_UPDATE_TIME`,`POSITION_NAME`,`POSITION_TYPE`,`PRIVATE_ALLOW`,`PRIVATE_ALLOW_ID`,`PRIVATE_SET`,`SHORT_TEL`,`STATUS`,`USER_ID`,`UPDATE_TIME`,`WORK_TEL`,`FIRST_ACCOUNT`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `contacts_user` WHERE `ID`=?";
    }

    @Override
    public final void loadFromCursor(j cursor, ContactsUser model) {
        model.setId(cursor.I("ID"));
        model.setAccount(cursor.I("ACCOUNT"));
        model.setCreateTime(cursor.I("CREATE_TIME"));
        model.setEmail(cursor.I("EMAIL"));
        model.setEmployeeNo(cursor.I("EMPLOYEE_N0"));
        model.setGenerateType(cursor.d("GENERATE_TYPE"));
        model.setGroupId(cursor.I("GROUP_ID"));
        model.setHomeAddres(cursor.I("HOME_ADDRESS"));
        model.setHomeTel(cursor.I("HOME_TEL"));
        model.setMobile(cursor.I("MOBILE"));
        model.setName(cursor.I("NAME"));
        model.setOrderNo(cursor.I("ORDER_NO"));
        model.setOrgFullId(cursor.I("ORG_FULL_ID"));
        model.setOrgFullName(cursor.I("ORG_FULL_NAME"));
        model.setOrgFullOrderNo(cursor.I("ORG_FULL_ORDER_NO"));
        model.setOrgId(cursor.I("ORG_ID"));
        model.setPersonId(cursor.I("PERSON_ID"));
        model.setPersonSetupId(cursor.I("PERSON_SETUP_ID"));
        model.setPhotoName(cursor.I("PHOTO_NAME"));
        model.setPhotoUpdateTime(cursor.I("PHOTO_UPDATE_TIME"));
        model.setPositionName(cursor.I("POSITION_NAME"));
        model.setPositionType(cursor.d("POSITION_TYPE"));
        model.setPrivateAllow(cursor.I("PRIVATE_ALLOW"));
        model.setPrivateAllowId(cursor.I("PRIVATE_ALLOW_ID"));
        model.setPrivateSet(cursor.I("PRIVATE_SET"));
        model.setShortTel(cursor.I("SHORT_TEL"));
        model.setStatus(cursor.d("STATUS"));
        model.setUserId(cursor.I("USER_ID"));
        model.setUpdateTime(cursor.I("UPDATE_TIME"));
        model.setWorkTel(cursor.I("WORK_TEL"));
        model.setFirstAccount(cursor.I("FIRST_ACCOUNT"));
    }

    @Override
    public final ContactsUser newInstance() {
        return new ContactsUser();
    }

    @Override
    public final b_2 getProperty(String columnName) {
        // The name is passed through the helper before the switch. Every case label is in
        // backtick-quoted form, so only names in that form after the helper can match.
        columnName = com.raizlabs.android.dbflow.sql.c_2.o(columnName);
        // Case order carries no meaning. Each label must equal one of the quoted column names
        // above.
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
                // Any name that is not one of the 31 columns of this table ends up here, including
                // a column that belongs to a different table.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
