/*
 * Maps User objects to the SQLite table `user` for DBFlow. Twenty-one Property constants name the
 * columns and getCreationQuery defines them. The bind and load methods copy the same fields, in
 * the same column order, between a User and statements, ContentValues or a cursor. ID is an
 * auto-increment primary key: the plain insert query leaves it out so SQLite assigns it, the new
 * key comes back into the model through updateAutoIncrement, and exists, update and delete all
 * find the row by ID. Placeholder positions are counted by hand, so adding or reordering a column
 * means changing the constants, every query string, every bind method and loadFromCursor together.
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

public final class User_Table extends ModelAdapter<User> {
  /**
   * Column names are given unquoted and in the same case as in getCreationQuery. Conditions built
   * from these constants, such as ID.eq in getPrimaryConditionClause, refer to the columns by
   * exactly these names.
   */
  public static final Property<Long> ID = new Property<Long>(User.class, "ID");

  public static final Property<String> USER_ID = new Property<String>(User.class, "USER_ID");

  public static final Property<String> NAME = new Property<String>(User.class, "NAME");

  public static final Property<String> ACCOUNT = new Property<String>(User.class, "ACCOUNT");

  public static final Property<String> ORG_FULL_NAME = new Property<String>(User.class, "ORG_FULL_NAME");

  public static final Property<String> ROLE = new Property<String>(User.class, "ROLE");

  public static final Property<String> MOBILE_PHONE = new Property<String>(User.class, "MOBILE_PHONE");

  public static final Property<String> FAX = new Property<String>(User.class, "FAX");

  public static final Property<String> EMAIL = new Property<String>(User.class, "EMAIL");

  public static final Property<String> TYPE = new Property<String>(User.class, "TYPE");

  public static final Property<String> PHONE = new Property<String>(User.class, "PHONE");

  public static final Property<String> ORDER_NO = new Property<String>(User.class, "ORDER_NO");

  public static final Property<String> PARENT_ID = new Property<String>(User.class, "PARENT_ID");

  public static final Property<String> PINYIN = new Property<String>(User.class, "PINYIN");

  public static final Property<String> FIRST_LETTER = new Property<String>(User.class, "FIRST_LETTER");

  public static final Property<String> APP_CODE = new Property<String>(User.class, "APP_CODE");

  public static final Property<String> PHOTO_UPDATE_TIME = new Property<String>(User.class, "PHOTO_UPDATE_TIME");

  public static final Property<String> PERSON_SETUP_ID = new Property<String>(User.class, "PERSON_SETUP_ID");

  public static final Property<String> PERSON_ID = new Property<String>(User.class, "PERSON_ID");

  public static final Property<String> SHORT_TEL = new Property<String>(User.class, "SHORT_TEL");

  /**
   * The only mixed-case column. The getProperty switch compares exactly, so a lookup of SYSCODE or
   * syscode throws instead of returning this property.
   */
  public static final Property<String> SysCode = new Property<String>(User.class, "SysCode");

  /**
   * Lists all twenty-one columns in table order, ID first, matching getCreationQuery and
   * getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,USER_ID,NAME,ACCOUNT,ORG_FULL_NAME,ROLE,MOBILE_PHONE,FAX,EMAIL,TYPE,PHONE,ORDER_NO,PARENT_ID,PINYIN,FIRST_LETTER,APP_CODE,PHOTO_UPDATE_TIME,PERSON_SETUP_ID,PERSON_ID,SHORT_TEL,SysCode};

  public User_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<User> getModelClass() {
    return User.class;
  }

  @Override
  public final String getTableName() {
    // Returned already quoted with backticks, which is the same quoted name that every query
    // string below uses.
    return "`user`";
  }

  @Override
  public final Property getProperty(String name) {
    // Cases are matched against backtick-quoted names after passing through QueryBuilder.quoteIfNeeded. Any name not
    // listed throws IllegalArgumentException instead of returning null.
    name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(name);
    // After quoting, getProperty("USER_ID") becomes "`USER_ID`" and returns USER_ID. Java string
    // switches compare exactly, so "user_id" or "Name" falls through to the default and throws.
    switch (name) {
      case "`ID`": {
        return ID;
      }
      case "`USER_ID`": {
        return USER_ID;
      }
      case "`NAME`": {
        return NAME;
      }
      case "`ACCOUNT`": {
        return ACCOUNT;
      }
      case "`ORG_FULL_NAME`": {
        return ORG_FULL_NAME;
      }
      case "`ROLE`": {
        return ROLE;
      }
      case "`MOBILE_PHONE`": {
        return MOBILE_PHONE;
      }
      case "`FAX`": {
        return FAX;
      }
      case "`EMAIL`": {
        return EMAIL;
      }
      case "`TYPE`": {
        return TYPE;
      }
      case "`PHONE`": {
        return PHONE;
      }
      case "`ORDER_NO`": {
        return ORDER_NO;
      }
      case "`PARENT_ID`": {
        return PARENT_ID;
      }
      case "`PINYIN`": {
        return PINYIN;
      }
      case "`FIRST_LETTER`": {
        return FIRST_LETTER;
      }
      case "`APP_CODE`": {
        return APP_CODE;
      }
      case "`PHOTO_UPDATE_TIME`": {
        return PHOTO_UPDATE_TIME;
      }
      case "`PERSON_SETUP_ID`": {
        return PERSON_SETUP_ID;
      }
      case "`PERSON_ID`": {
        return PERSON_ID;
      }
      case "`SHORT_TEL`": {
        return SHORT_TEL;
      }
      case "`SysCode`": {
        return SysCode;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Unquoted and naming the ID column, which getCreationQuery declares INTEGER PRIMARY KEY
    // AUTOINCREMENT.
    return "ID";
  }

  @Override
  public final Number getAutoIncrementingId(User model) {
    // Returns the model's Long unchanged, so a model that has never been saved yields null.
    return model.getId();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, User model, int start) {
    // Binds the twenty non-ID columns at start + 1 through start + 20, in the column order of
    // getInsertStatementQuery. With start 0 they fill that query's placeholders 1 to 20. With
    // start 1, as bindToStatement passes, they fill placeholders 2 to 21, after ID.
    statement.bindStringOrNull(start + 1, model.getUserId());
    statement.bindStringOrNull(start + 2, model.getName());
    statement.bindStringOrNull(start + 3, model.getAccount());
    statement.bindStringOrNull(start + 4, model.getOrgfullname());
    statement.bindStringOrNull(start + 5, model.getRole());
    statement.bindStringOrNull(start + 6, model.getMobilephone());
    statement.bindStringOrNull(start + 7, model.getFax());
    statement.bindStringOrNull(start + 8, model.getEmail());
    statement.bindStringOrNull(start + 9, model.getType());
    statement.bindStringOrNull(start + 10, model.getPhone());
    statement.bindStringOrNull(start + 11, model.getOrderno());
    statement.bindStringOrNull(start + 12, model.getParentid());
    statement.bindStringOrNull(start + 13, model.getPinyin());
    statement.bindStringOrNull(start + 14, model.getFirstLatter());
    statement.bindStringOrNull(start + 15, model.getAppcode());
    statement.bindStringOrNull(start + 16, model.getPhotoUpdateTime());
    statement.bindStringOrNull(start + 17, model.getPersonSetupId());
    statement.bindStringOrNull(start + 18, model.getPersonId());
    statement.bindStringOrNull(start + 19, model.getShortTel());
    statement.bindStringOrNull(start + 20, model.getSysCode());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, User model) {
    // Keys carry backticks like the column names in the queries. ID is left out, so an insert
    // built from these values gets its key from SQLite.
    values.put("`USER_ID`", model.getUserId());
    values.put("`NAME`", model.getName());
    values.put("`ACCOUNT`", model.getAccount());
    values.put("`ORG_FULL_NAME`", model.getOrgfullname());
    values.put("`ROLE`", model.getRole());
    values.put("`MOBILE_PHONE`", model.getMobilephone());
    values.put("`FAX`", model.getFax());
    values.put("`EMAIL`", model.getEmail());
    values.put("`TYPE`", model.getType());
    values.put("`PHONE`", model.getPhone());
    values.put("`ORDER_NO`", model.getOrderno());
    values.put("`PARENT_ID`", model.getParentid());
    values.put("`PINYIN`", model.getPinyin());
    values.put("`FIRST_LETTER`", model.getFirstLatter());
    values.put("`APP_CODE`", model.getAppcode());
    values.put("`PHOTO_UPDATE_TIME`", model.getPhotoUpdateTime());
    values.put("`PERSON_SETUP_ID`", model.getPersonSetupId());
    values.put("`PERSON_ID`", model.getPersonId());
    values.put("`SHORT_TEL`", model.getShortTel());
    values.put("`SysCode`", model.getSysCode());
  }

  @Override
  public final void bindToContentValues(ContentValues values, User model) {
    // Puts ID first, possibly null, then adds the same twenty columns through bindToInsertValues.
    values.put("`ID`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, User model) {
    // Fills placeholder 1 of getCompiledStatementQuery with ID, or NULL for an unsaved model, then
    // binds the other columns shifted by one. With a NULL ID, SQLite still picks a new key for the
    // INTEGER PRIMARY KEY column.
    statement.bindNumberOrNull(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, User model) {
    // Binds twenty-two values for getUpdateStatementQuery: ID at 1 for SET `ID`=?, the twenty text
    // columns at 2 to 21, and ID again at 22 for WHERE `ID`=?. Both ID bindings read the same
    // getId(), so the SET leaves the key unchanged while the WHERE finds the row.
    statement.bindNumberOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getUserId());
    statement.bindStringOrNull(3, model.getName());
    statement.bindStringOrNull(4, model.getAccount());
    statement.bindStringOrNull(5, model.getOrgfullname());
    statement.bindStringOrNull(6, model.getRole());
    statement.bindStringOrNull(7, model.getMobilephone());
    statement.bindStringOrNull(8, model.getFax());
    statement.bindStringOrNull(9, model.getEmail());
    statement.bindStringOrNull(10, model.getType());
    statement.bindStringOrNull(11, model.getPhone());
    statement.bindStringOrNull(12, model.getOrderno());
    statement.bindStringOrNull(13, model.getParentid());
    statement.bindStringOrNull(14, model.getPinyin());
    statement.bindStringOrNull(15, model.getFirstLatter());
    statement.bindStringOrNull(16, model.getAppcode());
    statement.bindStringOrNull(17, model.getPhotoUpdateTime());
    statement.bindStringOrNull(18, model.getPersonSetupId());
    statement.bindStringOrNull(19, model.getPersonId());
    statement.bindStringOrNull(20, model.getShortTel());
    statement.bindStringOrNull(21, model.getSysCode());
    statement.bindNumberOrNull(22, model.getId());
  }

  @Override
  public final boolean exists(User model, DatabaseWrapper wrapper) {
    // The first test is false only for a non-null ID of 0 or less: ID 0 or -5 returns false
    // without querying. A positive ID and a null ID both go on to count the rows that match
    // getPrimaryConditionClause.
    return ((model.getId() != null && model.getId() > 0) || model.getId() == null)
        && SQLite.selectCountOf().from(User.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(User model) {
    // Matches on ID alone, so userId and personId play no part in finding the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table unchanged, so a column added here does not appear in
    // a database that already has `user`.
    return "CREATE TABLE IF NOT EXISTS `user`(`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `USER_ID` TEXT, `NAME` TEXT, `ACCOUNT` TEXT, `ORG_FULL_NAME` TEXT, `ROLE` TEXT, `MOBILE_PHONE` TEXT, `FAX` TEXT, `EMAIL` TEXT, `TYPE` TEXT, `PHONE` TEXT, `ORDER_NO` TEXT, `PARENT_ID` TEXT, `PINYIN` TEXT, `FIRST_LETTER` TEXT, `APP_CODE` TEXT, `PHOTO_UPDATE_TIME` TEXT, `PERSON_SETUP_ID` TEXT, `PERSON_ID` TEXT, `SHORT_TEL` TEXT, `SysCode` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, User model) {
    // ID passes null as its default instead of 0, so an unset key stays null. Every other column
    // is read as text. Fields with no column, such as nickName, isSelect or privateAllow, keep
    // whatever the model already held.
    model.setId(cursor.getLongOrDefault("ID", null));
    model.setUserId(cursor.getStringOrDefault("USER_ID"));
    model.setName(cursor.getStringOrDefault("NAME"));
    model.setAccount(cursor.getStringOrDefault("ACCOUNT"));
    model.setOrgfullname(cursor.getStringOrDefault("ORG_FULL_NAME"));
    model.setRole(cursor.getStringOrDefault("ROLE"));
    model.setMobilephone(cursor.getStringOrDefault("MOBILE_PHONE"));
    model.setFax(cursor.getStringOrDefault("FAX"));
    model.setEmail(cursor.getStringOrDefault("EMAIL"));
    model.setType(cursor.getStringOrDefault("TYPE"));
    model.setPhone(cursor.getStringOrDefault("PHONE"));
    model.setOrderno(cursor.getStringOrDefault("ORDER_NO"));
    model.setParentid(cursor.getStringOrDefault("PARENT_ID"));
    model.setPinyin(cursor.getStringOrDefault("PINYIN"));
    model.setFirstLatter(cursor.getStringOrDefault("FIRST_LETTER"));
    model.setAppcode(cursor.getStringOrDefault("APP_CODE"));
    model.setPhotoUpdateTime(cursor.getStringOrDefault("PHOTO_UPDATE_TIME"));
    model.setPersonSetupId(cursor.getStringOrDefault("PERSON_SETUP_ID"));
    model.setPersonId(cursor.getStringOrDefault("PERSON_ID"));
    model.setShortTel(cursor.getStringOrDefault("SHORT_TEL"));
    model.setSysCode(cursor.getStringOrDefault("SysCode"));
  }

  @Override
  public final User newInstance() {
    // Uses the no-argument constructor, so personSetupId and privateAllowId start as "" and
    // iscanCancal as true until loadFromCursor overwrites the stored columns.
    return new User();
  }

  @Override
  public final void updateAutoIncrement(User model, Number id) {
    // Stores the key SQLite produced. id must be non-null, since longValue() is called on it.
    model.setId(id.longValue());
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<User> createSingleModelSaver() {
    // Returns an auto-increment saver, in keeping with the AUTOINCREMENT ID column,
    // getAutoIncrementingId and updateAutoIncrement.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<User>();
  }

  @Override
  public final String getInsertStatementQuery() {
    // Twenty placeholders and no ID, so SQLite assigns the key. The positions match
    // bindToInsertStatement called with start 0.
    return "INSERT INTO `user`(`USER_ID`,`NAME`,`ACCOUNT`,`ORG_FULL_NAME`,`ROLE`,`MOBILE_PHONE`,`FAX`,`EMAIL`,`TYPE`,`PHONE`,`ORDER_NO`,`PARENT_ID`,`PINYIN`,`FIRST_LETTER`,`APP_CODE`,`PHOTO_UPDATE_TIME`,`PERSON_SETUP_ID`,`PERSON_ID`,`SHORT_TEL`,`SysCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Twenty-one placeholders with ID first, filled by bindToStatement.
    return "INSERT INTO `user`(`ID`,`USER_ID`,`NAME`,`ACCOUNT`,`ORG_FULL_NAME`,`ROLE`,`MOBILE_PHONE`,`FAX`,`EMAIL`,`TYPE`,`PHONE`,`ORDER_NO`,`PARENT_ID`,`PINYIN`,`FIRST_LETTER`,`APP_CODE`,`PHOTO_UPDATE_TIME`,`PERSON_SETUP_ID`,`PERSON_ID`,`SHORT_TEL`,`SysCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Rewrites all twenty-one columns, ID included, so any text field left null on the model is
    // written as NULL rather than kept from the stored row.
    return "UPDATE `user` SET `ID`=?,`USER_ID`=?,`NAME`=?,`ACCOUNT`=?,`ORG_FULL_NAME`=?,`ROLE`=?,`MOBILE_PHONE`=?,`FAX`=?,`EMAIL`=?,`TYPE`=?,`PHONE`=?,`ORDER_NO`=?,`PARENT_ID`=?,`PINYIN`=?,`FIRST_LETTER`=?,`APP_CODE`=?,`PHOTO_UPDATE_TIME`=?,`PERSON_SETUP_ID`=?,`PERSON_ID`=?,`SHORT_TEL`=?,`SysCode`=? WHERE `ID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes the one row whose ID equals the bound key; userId and other fields are never used to
    // match rows.
    return "DELETE FROM `user` WHERE `ID`=?";
  }
}
