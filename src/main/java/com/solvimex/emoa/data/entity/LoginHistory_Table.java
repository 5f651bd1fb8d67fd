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

public final class LoginHistory_Table extends e_2<LoginHistory> {
   public static final b_2<String> account = new b_2<>(LoginHistory.class, "account");
   public static final b_2<String> password = new b_2<>(LoginHistory.class, "password");
   public static final b_2<String> unit = new b_2<>(LoginHistory.class, "unit");
   public static final b_2<Long> loginTime = new b_2<>(LoginHistory.class, "loginTime");
   public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{account, password, unit, loginTime};

   public LoginHistory_Table(c_2 config) {
      super(config);
   }

   public final a_2[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   public final Class<LoginHistory> getModelClass() {
      return LoginHistory.class;
   }

   public final b_2 getProperty(String columnName) {
      columnName = com.raizlabs.android.dbflow.sql.c_2.o(columnName);
      switch (columnName) {
         case "`unit`":
            return unit;
         case "`account`":
            return account;
         case "`password`":
            return password;
         case "`loginTime`":
            return loginTime;
      }

      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
   }

   public final void bindToDeleteStatement(g statement, LoginHistory history) {
      statement.c(1, history.account);
   }

   public final void bindToInsertStatement(g statement, LoginHistory history, int start) {
      statement.c(start + 1, history.account);
      statement.c(start + 2, history.password);
      statement.c(start + 3, history.unit);
      statement.d(start + 4, history.loginTime);
   }

   public final void bindToInsertValues(ContentValues values, LoginHistory history) {
      values.put("`account`", history.account);
      values.put("`password`", history.password);
      values.put("`unit`", history.unit);
      values.put("`loginTime`", history.loginTime);
   }

   public final void bindToUpdateStatement(g statement, LoginHistory history) {
      statement.c(1, history.account);
      statement.c(2, history.password);
      statement.c(3, history.unit);
      statement.d(4, history.loginTime);
      statement.c(5, history.account);
   }

   public final boolean exists(LoginHistory history, i wrapper) {
      return n.d().a(LoginHistory.class).t(this.getPrimaryConditionClause(history)).f(wrapper);
   }

   public final k getPrimaryConditionClause(LoginHistory history) {
      k clause = k.u();
      clause.s(account.a(history.account));
      return clause;
   }

   public final String getCompiledStatementQuery() {
      return "INSERT INTO `login_history`(`account`,`password`,`unit`,`loginTime`) VALUES (?,?,?,?)";
   }

   public final String getCreationQuery() {
      return "CREATE TABLE IF NOT EXISTS `login_history`(`account` TEXT, `password` TEXT, `unit` TEXT, `loginTime` INTEGER, PRIMARY KEY(`account`))";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `login_history` WHERE `account`=?";
   }

   public final String getTableName() {
      return "`login_history`";
   }

   public final String getUpdateStatementQuery() {
      return "UPDATE `login_history` SET `account`=?,`password`=?,`unit`=?,`loginTime`=? WHERE `account`=?";
   }

   public final void loadFromCursor(j cursor, LoginHistory history) {
      history.account = cursor.I("account");
      history.password = cursor.I("password");
      history.unit = cursor.I("unit");
      history.loginTime = cursor.v("loginTime", (Long)null);
   }

   public final LoginHistory newInstance() {
      return new LoginHistory();
   }
}
