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
 * Adapter for the `user` table, which has 21 columns. The column order must be identical in
 * ALL_COLUMN_PROPERTIES, getCreationQuery, the INSERT and UPDATE strings, and every bind method. A
 * column added in only one place shifts every later placeholder.
 */
public final class User_Table extends e_2<User> {
  public static final b_2<Long> ID = new b_2<Long>(User.class, "ID");

  public static final b_2<String> USER_ID = new b_2<String>(User.class, "USER_ID");

  public static final b_2<String> NAME = new b_2<String>(User.class, "NAME");

  public static final b_2<String> ACCOUNT = new b_2<String>(User.class, "ACCOUNT");

  public static final b_2<String> ORG_FULL_NAME = new b_2<String>(User.class, "ORG_FULL_NAME");

  public static final b_2<String> ROLE = new b_2<String>(User.class, "ROLE");

  public static final b_2<String> MOBILE_PHONE = new b_2<String>(User.class, "MOBILE_PHONE");

  public static final b_2<String> FAX = new b_2<String>(User.class, "FAX");

  public static final b_2<String> EMAIL = new b_2<String>(User.class, "EMAIL");

  public static final b_2<String> TYPE = new b_2<String>(User.class, "TYPE");

  public static final b_2<String> PHONE = new b_2<String>(User.class, "PHONE");

  public static final b_2<String> ORDER_NO = new b_2<String>(User.class, "ORDER_NO");

  public static final b_2<String> PARENT_ID = new b_2<String>(User.class, "PARENT_ID");

  public static final b_2<String> PINYIN = new b_2<String>(User.class, "PINYIN");

  public static final b_2<String> FIRST_LETTER = new b_2<String>(User.class, "FIRST_LETTER");

  public static final b_2<String> APP_CODE = new b_2<String>(User.class, "APP_CODE");

  public static final b_2<String> PHOTO_UPDATE_TIME = new b_2<String>(User.class, "PHOTO_UPDATE_TIME");

  public static final b_2<String> PERSON_SETUP_ID = new b_2<String>(User.class, "PERSON_SETUP_ID");

  public static final b_2<String> PERSON_ID = new b_2<String>(User.class, "PERSON_ID");

  public static final b_2<String> SHORT_TEL = new b_2<String>(User.class, "SHORT_TEL");

  public static final b_2<String> SysCode = new b_2<String>(User.class, "SysCode");

  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{ID,USER_ID,NAME,ACCOUNT,ORG_FULL_NAME,ROLE,MOBILE_PHONE,FAX,EMAIL,TYPE,PHONE,ORDER_NO,PARENT_ID,PINYIN,FIRST_LETTER,APP_CODE,PHOTO_UPDATE_TIME,PERSON_SETUP_ID,PERSON_ID,SHORT_TEL,SysCode};

  public User_Table(c_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<User> getModelClass() {
    return User.class;
  }

  @Override
  public final String getTableName() {
    return "`user`";
  }

  @Override
  public final b_2 getProperty(String name) {
    // Cases are matched against backtick-quoted names after passing through c_2.o. Any name not
    // listed throws IllegalArgumentException instead of returning null.
    name = com.raizlabs.android.dbflow.sql.c_2.o(name);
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
    // ID is the only auto-increment column. getAutoIncrementingId returns null for a User that has
    // never been inserted.
    return "ID";
  }

  @Override
  public final Number getAutoIncrementingId(User model) {
    return model.getId();
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(g statement, User model, int start) {
    // Offsets are relative to start. With start 0, USER_ID..SysCode fill placeholders 1..20 of
    // getInsertStatementQuery, which omits ID so SQLite assigns it. bindToStatement passes 1,
    // putting them at 2..21 behind ID.
    statement.c(start + 1, model.getUserId());
    statement.c(start + 2, model.getName());
    statement.c(start + 3, model.getAccount());
    statement.c(start + 4, model.getOrgfullname());
    statement.c(start + 5, model.getRole());
    statement.c(start + 6, model.getMobilephone());
    statement.c(start + 7, model.getFax());
    statement.c(start + 8, model.getEmail());
    statement.c(start + 9, model.getType());
    statement.c(start + 10, model.getPhone());
    statement.c(start + 11, model.getOrderno());
    statement.c(start + 12, model.getParentid());
    statement.c(start + 13, model.getPinyin());
    statement.c(start + 14, model.getFirstLatter());
    statement.c(start + 15, model.getAppcode());
    statement.c(start + 16, model.getPhotoUpdateTime());
    statement.c(start + 17, model.getPersonSetupId());
    statement.c(start + 18, model.getPersonId());
    statement.c(start + 19, model.getShortTel());
    statement.c(start + 20, model.getSysCode());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, User model) {
    // Leaves out ID, so an insert through these values lets SQLite pick the key.
    // bindToContentValues adds ID first when it is needed.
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
    values.put("`ID`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(g statement, User model) {
    // ID takes placeholder 1 of getCompiledStatementQuery. The remaining 20 columns follow at
    // 2..21.
    statement.d(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(g statement, User model) {
    // The statement has 22 placeholders. Positions 1..21 are the SET list in column order, and 22
    // is the WHERE `ID`=?. Both come from the same getId(), so an update never moves a row to
    // another key.
    statement.d(1, model.getId());
    statement.c(2, model.getUserId());
    statement.c(3, model.getName());
    statement.c(4, model.getAccount());
    statement.c(5, model.getOrgfullname());
    statement.c(6, model.getRole());
    statement.c(7, model.getMobilephone());
    statement.c(8, model.getFax());
    statement.c(9, model.getEmail());
    statement.c(10, model.getType());
    statement.c(11, model.getPhone());
    statement.c(12, model.getOrderno());
    statement.c(13, model.getParentid());
    statement.c(14, model.getPinyin());
    statement.c(15, model.getFirstLatter());
    statement.c(16, model.getAppcode());
    statement.c(17, model.getPhotoUpdateTime());
    statement.c(18, model.getPersonSetupId());
    statement.c(19, model.getPersonId());
    statement.c(20, model.getShortTel());
    statement.c(21, model.getSysCode());
    statement.d(22, model.getId());
  }

  @Override
  public final boolean exists(User model, i wrapper) {
    // An id of 0 or below returns false without querying. A null id still runs the select, using
    // getPrimaryConditionClause with a null ID.
    return ((model.getId() != null && model.getId() > 0) || model.getId() == null)
        && n.d().a(User.class).t(getPrimaryConditionClause(model)).f(wrapper);
  }

  @Override
  public final k getPrimaryConditionClause(User model) {
    k clause = k.u();
    // The primary condition uses only ID. Two rows with equal USER_ID are still separate records.
    clause.s(ID.a(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing keys. All other
    // columns are TEXT with no NOT NULL or UNIQUE constraint.
    return "CREATE TABLE IF NOT EXISTS `user`(`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `USER_ID` TEXT, `NAME` TEXT, `ACCOUNT` TEXT, `ORG_FULL_NAME` TEXT, `ROLE` TEXT, `MOBILE_PHONE` TEXT, `FAX` TEXT, `EMAIL` TEXT, `TYPE` TEXT, `PHONE` TEXT, `ORDER_NO` TEXT, `PARENT_ID` TEXT, `PINYIN` TEXT, `FIRST_LETTER` TEXT, `APP_CODE` TEXT, `PHOTO_UPDATE_TIME` TEXT, `PERSON_SETUP_ID` TEXT, `PERSON_ID` TEXT, `SHORT_TEL` TEXT, `SysCode` TEXT)";
  }

  @Override
  public final void loadFromCursor(j cursor, User model) {
    model.setId(cursor.v("ID", null));
    model.setUserId(cursor.I("USER_ID"));
    model.setName(cursor.I("NAME"));
    model.setAccount(cursor.I("ACCOUNT"));
    model.setOrgfullname(cursor.I("ORG_FULL_NAME"));
    model.setRole(cursor.I("ROLE"));
    model.setMobilephone(cursor.I("MOBILE_PHONE"));
    model.setFax(cursor.I("FAX"));
    model.setEmail(cursor.I("EMAIL"));
    model.setType(cursor.I("TYPE"));
    model.setPhone(cursor.I("PHONE"));
    model.setOrderno(cursor.I("ORDER_NO"));
    model.setParentid(cursor.I("PARENT_ID"));
    model.setPinyin(cursor.I("PINYIN"));
    model.setFirstLatter(cursor.I("FIRST_LETTER"));
    model.setAppcode(cursor.I("APP_CODE"));
    model.setPhotoUpdateTime(cursor.I("PHOTO_UPDATE_TIME"));
    model.setPersonSetupId(cursor.I("PERSON_SETUP_ID"));
    model.setPersonId(cursor.I("PERSON_ID"));
    model.setShortTel(cursor.I("SHORT_TEL"));
    model.setSysCode(cursor.I("SysCode"));
  }

  @Override
  public final User newInstance() {
    return new User();
  }

  @Override
  public final void updateAutoIncrement(User model, Number id) {
    // Called with the key SQLite generated after an insert. id must be non-null, or longValue()
    // throws NullPointerException.
    model.setId(id.longValue());
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.g.c_2<User> createSingleModelSaver() {
    return new com.raizlabs.android.dbflow.sql.g.a_2<User>();
  }

  @Override
  public final String getInsertStatementQuery() {
    // 20 columns and 20 placeholders, without ID, matching bindToInsertStatement with start 0.
    return "INSERT INTO `user`(`USER_ID`,`NAME`,`ACCOUNT`,`ORG_FULL_NAME`,`ROLE`,`MOBILE_PHONE`,`FAX`,`EMAIL`,`TYPE`,`PHONE`,`ORDER_NO`,`PARENT_ID`,`PINYIN`,`FIRST_LETTER`,`APP_CODE`,`PHOTO_UPDATE_TIME`,`PERSON_SETUP_ID`,`PERSON_ID`,`SHORT_TEL`,`SysCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // 21 columns including ID, matching bindToStatement. An explicit ID value goes into the key
    // column here.
    return "INSERT INTO `user`(`ID`,`USER_ID`,`NAME`,`ACCOUNT`,`ORG_FULL_NAME`,`ROLE`,`MOBILE_PHONE`,`FAX`,`EMAIL`,`TYPE`,`PHONE`,`ORDER_NO`,`PARENT_ID`,`PINYIN`,`FIRST_LETTER`,`APP_CODE`,`PHOTO_UPDATE_TIME`,`PERSON_SETUP_ID`,`PERSON_ID`,`SHORT_TEL`,`SysCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `user` SET `ID`=?,`USER_ID`=?,`NAME`=?,`ACCOUNT`=?,`ORG_FULL_NAME`=?,`ROLE`=?,`MOBILE_PHONE`=?,`FAX`=?,`EMAIL`=?,`TYPE`=?,`PHONE`=?,`ORDER_NO`=?,`PARENT_ID`=?,`PINYIN`=?,`FIRST_LETTER`=?,`APP_CODE`=?,`PHOTO_UPDATE_TIME`=?,`PERSON_SETUP_ID`=?,`PERSON_ID`=?,`SHORT_TEL`=?,`SysCode`=? WHERE `ID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by ID alone. A User whose id is null matches no row with this statement.
    return "DELETE FROM `user` WHERE `ID`=?";
  }
}
