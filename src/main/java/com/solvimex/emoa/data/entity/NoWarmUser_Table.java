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

public final class NoWarmUser_Table extends e_2<NoWarmUser> {


    public static final b_2<Long> ID =
            new b_2<Long>(NoWarmUser.class, "ID");

    public static final b_2<String> MSG_ID =
            new b_2<String>(NoWarmUser.class, "MSG_ID");

    public static final b_2<String> CREATER =
            new b_2<String>(NoWarmUser.class, "CREATER");

    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{ID, MSG_ID, CREATER};

    public NoWarmUser_Table(c_2 databaseDefinition) {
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
    public final b_2 getProperty(String name) {
        name = com.raizlabs.android.dbflow.sql.c_2.o(name);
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


        values.put("`MSG_ID`", model.getMsgId());

        values.put("`CREATER`", model.getCreater());
    }

    @Override
    public final void bindToStatement(g statement, NoWarmUser model) {
        int start = 0;

        statement.d(start + 1, model.getId());

        bindToInsertStatement(statement, model, ++start);
    }

    @Override
    public final void bindToInsertStatement(g statement, NoWarmUser model, int start) {

        statement.c(start + 1, model.getMsgId());

        statement.c(start + 2, model.getCreater());
    }

    @Override
    public final void bindToUpdateStatement(g statement, NoWarmUser model) {
        int start = 0;

        statement.d(start + 1, model.getId());

        statement.c(start + 2, model.getMsgId());

        statement.c(start + 3, model.getCreater());

        statement.d(4, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(g statement, NoWarmUser model) {

        statement.d(1, model.getId());
    }

    @Override
    public final boolean exists(NoWarmUser model, i wrapper) {
        return ((model.getId() != null && model.getId() > 0) || model.getId() == null)
            && n.d().a(NoWarmUser.class).t(getPrimaryConditionClause(model)).f(wrapper);
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `NoWarmUser`(`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `MSG_ID` TEXT, `CREATER` TEXT)";
    }

    @Override
    public final k getPrimaryConditionClause(NoWarmUser model) {
        k clause = k.u();
            clause.s(ID.a(model.getId()));
        return clause;
    }

    @Override
    public final void loadFromCursor(j cursor, NoWarmUser model) {

        model.setId(cursor.v("ID", null));

        model.setMsgId(cursor.I("MSG_ID"));

        model.setCreater(cursor.I("CREATER"));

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

        model.setId(id.longValue());
    }

    @Override
    public final a_2[] getAllColumnProperties() {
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
    public final com.raizlabs.android.dbflow.sql.g.c_2<NoWarmUser> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.g.a_2<NoWarmUser>();
    }
}
