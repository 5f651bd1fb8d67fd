/*
 * Maps LoginHistory objects to the `login_history` table for DBFlow, keyed by account instead of a
 * generated id. The bind methods read the model's package-private fields directly and place them
 * in the positions the SQL strings below expect. loadFromCursor copies a row back into those
 * fields. Because account is the primary key, exists, update and delete all find a row by the
 * account text.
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

public final class LoginHistory_Table extends ModelAdapter<LoginHistory> {
   public static final Property<String> account = new Property<>(LoginHistory.class, "account");
   public static final Property<String> password = new Property<>(LoginHistory.class, "password");
   public static final Property<String> unit = new Property<>(LoginHistory.class, "unit");
   public static final Property<Long> loginTime = new Property<>(LoginHistory.class, "loginTime");
   /**
    * Same order as the placeholders in getCompiledStatementQuery.
    */
   public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{account, password, unit, loginTime};

   public LoginHistory_Table(DatabaseDefinition config) {
      super(config);
   }

   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   public final Class<LoginHistory> getModelClass() {
      return LoginHistory.class;
   }

   /**
    * Quotes the name with backticks before matching, so "unit" and "`unit`" both resolve; unknown
    * names throw.
    */
   public final Property getProperty(String columnName) {
      columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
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

   public final void bindToDeleteStatement(DatabaseStatement statement, LoginHistory history) {
      statement.bindStringOrNull(1, history.account);
   }

   /**
    * With start 0 the four values take positions 1 to 4 of getCompiledStatementQuery. The account
    * is bound too, because it is the key and is not generated.
    */
   public final void bindToInsertStatement(DatabaseStatement statement, LoginHistory history, int start) {
      statement.bindStringOrNull(start + 1, history.account);
      statement.bindStringOrNull(start + 2, history.password);
      statement.bindStringOrNull(start + 3, history.unit);
      statement.bindNumberOrNull(start + 4, history.loginTime);
   }

   public final void bindToInsertValues(ContentValues values, LoginHistory history) {
      values.put("`account`", history.account);
      values.put("`password`", history.password);
      values.put("`unit`", history.unit);
      values.put("`loginTime`", history.loginTime);
   }

   /**
    * Positions 1 to 4 are the new values and 5 is the account in the WHERE clause. The same field
    * fills both, so an update never moves a row to a different account.
    */
   public final void bindToUpdateStatement(DatabaseStatement statement, LoginHistory history) {
      statement.bindStringOrNull(1, history.account);
      statement.bindStringOrNull(2, history.password);
      statement.bindStringOrNull(3, history.unit);
      statement.bindNumberOrNull(4, history.loginTime);
      statement.bindStringOrNull(5, history.account);
   }

   /**
    * Always runs a query, matching rows whose account equals the model's account.
    */
   public final boolean exists(LoginHistory history, DatabaseWrapper wrapper) {
      return SQLite.selectCountOf().from(LoginHistory.class).where(this.getPrimaryConditionClause(history)).hasData(wrapper);
   }

   public final OperatorGroup getPrimaryConditionClause(LoginHistory history) {
      OperatorGroup clause = OperatorGroup.clause();
      clause.and(account.eq(history.account));
      return clause;
   }

   public final String getCompiledStatementQuery() {
      return "INSERT INTO `login_history`(`account`,`password`,`unit`,`loginTime`) VALUES (?,?,?,?)";
   }

   public final String getCreationQuery() {
      // PRIMARY KEY(`account`) allows one row per distinct account, so a plain insert for an
      // account already stored breaks the key constraint and has to be an update instead.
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

   public final void loadFromCursor(FlowCursor cursor, LoginHistory history) {
      history.account = cursor.getStringOrDefault("account");
      history.password = cursor.getStringOrDefault("password");
      history.unit = cursor.getStringOrDefault("unit");
      // loginTime falls back to null when the column is absent or NULL, which fits the nullable
      // Long field.
      history.loginTime = cursor.getLongOrDefault("loginTime", (Long)null);
   }

   public final LoginHistory newInstance() {
      return new LoginHistory();
   }
}
