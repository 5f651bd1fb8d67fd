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
 * This is generated code. Please do not modify
 */

public final class SwitchAccount_Table extends e_2<SwitchAccount> {


    public static final b_2<String> saveTime =
            new b_2<String>(SwitchAccount.class, "saveTime");

    public static final b_2<String> account =
            new b_2<String>(SwitchAccount.class, "account");

    public static final b_2<String> password =
            new b_2<String>(SwitchAccount.class, "password");

    public static final b_2<String> company =
            new b_2<String>(SwitchAccount.class, "company");

    public static final b_2<String> formAccount =
            new b_2<String>(SwitchAccount.class, "formAccount");

    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{saveTime, account, password, company, formAccount};

    public SwitchAccount_Table(c_2 databaseDefinition) {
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
    public final b_2 getProperty(String name) {
        name = com.raizlabs.android.dbflow.sql.c_2.o(name);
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


        values.put("`saveTime`", model.getSaveTime());

        values.put("`account`", model.getAccount());

        values.put("`password`", model.getPassword());

        values.put("`company`", model.getCompany());

        values.put("`formAccount`", model.getFormAccount());
    }

    @Override
    public final void bindToInsertStatement(g statement, SwitchAccount model, int start) {

        statement.c(start + 1, model.getSaveTime());

        statement.c(start + 2, model.getAccount());

        statement.c(start + 3, model.getPassword());

        statement.c(start + 4, model.getCompany());

        statement.c(start + 5, model.getFormAccount());
    }

    @Override
    public final void bindToUpdateStatement(g statement, SwitchAccount model) {
        int start = 0;

        statement.c(start + 1, model.getSaveTime());

        statement.c(start + 2, model.getAccount());

        statement.c(start + 3, model.getPassword());

        statement.c(start + 4, model.getCompany());

        statement.c(start + 5, model.getFormAccount());

        statement.c(6, model.getSaveTime());
    }

    @Override
    public final void bindToDeleteStatement(g statement, SwitchAccount model) {

        statement.c(1, model.getSaveTime());
    }

    @Override
    public final boolean exists(SwitchAccount model, i wrapper) {
        return n.d().a(SwitchAccount.class).t(getPrimaryConditionClause(model)).f(wrapper);
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `switch_account`(`saveTime` TEXT, `account` TEXT, `password` TEXT, `company` TEXT, `formAccount` TEXT, PRIMARY KEY(`saveTime`))";
    }

    @Override
    public final k getPrimaryConditionClause(SwitchAccount model) {
        k clause = k.u();
            clause.s(saveTime.a(model.getSaveTime()));
        return clause;
    }

    @Override
    public final void loadFromCursor(j cursor, SwitchAccount model) {

        model.setSaveTime(cursor.I("saveTime"));

        model.setAccount(cursor.I("account"));

        model.setPassword(cursor.I("password"));

        model.setCompany(cursor.I("company"));

        model.setFormAccount(cursor.I("formAccount"));

    }

    @Override
    public final a_2[] getAllColumnProperties() {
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
