package com.solvimex.emoa.data.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.sql.language.k;
import com.raizlabs.android.dbflow.sql.language.r.a_2;
import com.raizlabs.android.dbflow.sql.language.r.b_2;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.j.g;
import com.raizlabs.android.dbflow.structure.j.i;
import com.raizlabs.android.dbflow.structure.j.j;

/**
 * Column adapter for ContactsGroup rows in the `contacts_group` table. The column constants,
 * ALL_COLUMN_PROPERTIES, the bind methods, the cursor reads and the SQL strings all use the same
 * 24 columns in the same order. Adding, removing or moving a column means changing every one of
 * them together.
 */
public final class ContactsGroup_Table extends e_2<ContactsGroup> {
  /**
   * ID is the only key. The creation query declares PRIMARY KEY(`ID`), and the delete, update and
   * exists paths all match on it alone.
   */
  public static final b_2<String> ID = new b_2<>(ContactsGroup.class, "ID");

  public static final b_2<String> CODE = new b_2<>(ContactsGroup.class, "CODE");

  public static final b_2<String> CREATE_TIME = new b_2<>(ContactsGroup.class, "CREATE_TIME");

  public static final b_2<String> DESCRIPTION = new b_2<>(ContactsGroup.class, "DESCRIPTION");

  public static final b_2<String> GENERATE_TYPE = new b_2<>(ContactsGroup.class, "GENERATE_TYPE");

  /**
   * The Integer-typed constants line up with the INTEGER columns in the creation query, and the
   * String-typed ones with the TEXT columns.
   */
  public static final b_2<Integer> IS_HAS_CHILD = new b_2<>(ContactsGroup.class, "IS_HAS_CHILD");

  public static final b_2<Integer> IS_MANAGE_ORG = new b_2<>(ContactsGroup.class, "IS_MANAGE_ORG");

  public static final b_2<Integer> IS_REAL_ORG = new b_2<>(ContactsGroup.class, "IS_REAL_ORG");

  public static final b_2<String> MANAGE_ORG_ID = new b_2<>(ContactsGroup.class, "MANAGE_ORG_ID");

  public static final b_2<String> NAME = new b_2<>(ContactsGroup.class, "NAME");

  public static final b_2<String> ORDER_NO = new b_2<>(ContactsGroup.class, "ORDER_NO");

  public static final b_2<String> ORG_FULL_ID = new b_2<>(ContactsGroup.class, "ORG_FULL_ID");

  public static final b_2<String> ORG_FULL_NAME = new b_2<>(ContactsGroup.class, "ORG_FULL_NAME");

  public static final b_2<String> ORG_FULL_ORDER_NO = new b_2<>(ContactsGroup.class, "ORG_FULL_ORDER_NO");

  public static final b_2<Integer> ORG_LEVEL = new b_2<>(ContactsGroup.class, "ORG_LEVEL");

  public static final b_2<Integer> ORG_TYPE = new b_2<>(ContactsGroup.class, "ORG_TYPE");

  public static final b_2<String> PARENT_ID = new b_2<>(ContactsGroup.class, "PARENT_ID");

  public static final b_2<String> PERSON_COUNT_LIMIT = new b_2<>(ContactsGroup.class, "PERSON_COUNT_LIMIT");

  public static final b_2<String> SHORT_NAME = new b_2<>(ContactsGroup.class, "SHORT_NAME");

  public static final b_2<Integer> STATUS = new b_2<>(ContactsGroup.class, "STATUS");

  public static final b_2<String> TREE_ID = new b_2<>(ContactsGroup.class, "TREE_ID");

  public static final b_2<String> UPDATE_TIME = new b_2<>(ContactsGroup.class, "UPDATE_TIME");

  public static final b_2<String> ORG_ACCOUNT = new b_2<>(ContactsGroup.class, "ORG_ACCOUNT");

  public static final b_2<String> ORG_FIRST_ACCOUNT = new b_2<>(ContactsGroup.class, "ORG_FIRST_ACCOUNT");

  /**
   * Same order as the column list in the insert query.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{ID,CODE,CREATE_TIME,DESCRIPTION,GENERATE_TYPE,IS_HAS_CHILD,IS_MANAGE_ORG,IS_REAL_ORG,MANAGE_ORG_ID,NAME,ORDER_NO,ORG_FULL_ID,ORG_FULL_NAME,ORG_FULL_ORDER_NO,ORG_LEVEL,ORG_TYPE,PARENT_ID,PERSON_COUNT_LIMIT,SHORT_NAME,STATUS,TREE_ID,UPDATE_TIME,ORG_ACCOUNT,ORG_FIRST_ACCOUNT};

  public ContactsGroup_Table(c_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ContactsGroup> getModelClass() {
    return ContactsGroup.class;
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final b_2 getProperty(String columnName) {
    String name = com.raizlabs.android.dbflow.sql.c_2.o(columnName);
    switch (name) {
      case "`ID`": {
        return ID;
      }
      case "`CODE`": {
        return CODE;
      }
      case "`CREATE_TIME`": {
        return CREATE_TIME;
      }
      case "`DESCRIPTION`": {
        return DESCRIPTION;
      }
      case "`GENERATE_TYPE`": {
        return GENERATE_TYPE;
      }
      case "`IS_HAS_CHILD`": {
        return IS_HAS_CHILD;
      }
      case "`IS_MANAGE_ORG`": {
        return IS_MANAGE_ORG;
      }
      case "`IS_REAL_ORG`": {
        return IS_REAL_ORG;
      }
      case "`MANAGE_ORG_ID`": {
        return MANAGE_ORG_ID;
      }
      case "`NAME`": {
        return NAME;
      }
      case "`ORDER_NO`": {
        return ORDER_NO;
      }
      case "`ORG_FULL_ID`": {
        return ORG_FULL_ID;
      }
      case "`ORG_FULL_NAME`": {
        return ORG_FULL_NAME;
      }
      case "`ORG_FULL_ORDER_NO`": {
        return ORG_FULL_ORDER_NO;
      }
      case "`ORG_LEVEL`": {
        return ORG_LEVEL;
      }
      case "`ORG_TYPE`": {
        return ORG_TYPE;
      }
      case "`PARENT_ID`": {
        return PARENT_ID;
      }
      case "`PERSON_COUNT_LIMIT`": {
        return PERSON_COUNT_LIMIT;
      }
      case "`SHORT_NAME`": {
        return SHORT_NAME;
      }
      case "`STATUS`": {
        return STATUS;
      }
      case "`TREE_ID`": {
        return TREE_ID;
      }
      case "`UPDATE_TIME`": {
        return UPDATE_TIME;
      }
      case "`ORG_ACCOUNT`": {
        return ORG_ACCOUNT;
      }
      case "`ORG_FIRST_ACCOUNT`": {
        return ORG_FIRST_ACCOUNT;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`contacts_group`";
  }

  /**
   * Placeholders run from start + 1 to start + 24. With start 0 they are 1 to 24, matching the 24
   * question marks of the insert query; with start 3 they become 4 to 27. The order of these calls
   * must follow the insert column list exactly.
   */
  @Override
  public final void bindToInsertStatement(g statement, ContactsGroup model,
      int start) {
    statement.c(start + 1, model.getId());
    statement.c(start + 2, model.getCode());
    statement.c(start + 3, model.getCreateTime());
    statement.c(start + 4, model.getDescription());
    statement.c(start + 5, model.getGenerateType());
    // Integer columns are bound as long, and the int getters widen to long without loss.
    statement.bindLong(start + 6, model.getIsHasChild());
    statement.bindLong(start + 7, model.getIsManageOrg());
    statement.bindLong(start + 8, model.getIsRealOrg());
    statement.c(start + 9, model.getManageOrgId());
    statement.c(start + 10, model.getName());
    statement.c(start + 11, model.getOrderNo());
    statement.c(start + 12, model.getOrgFullId());
    statement.c(start + 13, model.getOrgFullName());
    statement.c(start + 14, model.getOrgFullOrderNo());
    statement.bindLong(start + 15, model.getOrgLevel());
    statement.bindLong(start + 16, model.getOrgType());
    statement.c(start + 17, model.getParentId());
    statement.c(start + 18, model.getPersonCountLimit());
    statement.c(start + 19, model.getShortName());
    statement.bindLong(start + 20, model.getStatus());
    statement.c(start + 21, model.getTreeId());
    statement.c(start + 22, model.getUpdateTime());
    statement.c(start + 23, model.getOrgAccount());
    statement.c(start + 24, model.getOrgFirstAccount());
  }

  /**
   * Positions 1 to 24 fill the SET list and position 25 fills WHERE `ID`=?. Both read the id the
   * model holds now, so if the id is changed on the model before an update, the statement targets
   * the row with the new id, not the old one.
   */
  @Override
  public final void bindToUpdateStatement(g statement, ContactsGroup model) {
    statement.c(1, model.getId());
    statement.c(2, model.getCode());
    statement.c(3, model.getCreateTime());
    statement.c(4, model.getDescription());
    statement.c(5, model.getGenerateType());
    statement.bindLong(6, model.getIsHasChild());
    statement.bindLong(7, model.getIsManageOrg());
    statement.bindLong(8, model.getIsRealOrg());
    statement.c(9, model.getManageOrgId());
    statement.c(10, model.getName());
    statement.c(11, model.getOrderNo());
    statement.c(12, model.getOrgFullId());
    statement.c(13, model.getOrgFullName());
    statement.c(14, model.getOrgFullOrderNo());
    statement.bindLong(15, model.getOrgLevel());
    statement.bindLong(16, model.getOrgType());
    statement.c(17, model.getParentId());
    statement.c(18, model.getPersonCountLimit());
    statement.c(19, model.getShortName());
    statement.bindLong(20, model.getStatus());
    statement.c(21, model.getTreeId());
    statement.c(22, model.getUpdateTime());
    statement.c(23, model.getOrgAccount());
    statement.c(24, model.getOrgFirstAccount());
    // This must stay the 25th placeholder, after all 24 SET values.
    statement.c(25, model.getId());
  }

  /**
   * Fills the single placeholder of the delete query, so only the id takes part in a delete.
   */
  @Override
  public final void bindToDeleteStatement(g statement, ContactsGroup model) {
    statement.c(1, model.getId());
  }

  /**
   * Keys use the same backquoted names as the SQL strings. The int getters are stored as Integer
   * values.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, ContactsGroup model) {
    values.put("`ID`", model.getId());
    values.put("`CODE`", model.getCode());
    values.put("`CREATE_TIME`", model.getCreateTime());
    values.put("`DESCRIPTION`", model.getDescription());
    values.put("`GENERATE_TYPE`", model.getGenerateType());
    values.put("`IS_HAS_CHILD`", model.getIsHasChild());
    values.put("`IS_MANAGE_ORG`", model.getIsManageOrg());
    values.put("`IS_REAL_ORG`", model.getIsRealOrg());
    values.put("`MANAGE_ORG_ID`", model.getManageOrgId());
    values.put("`NAME`", model.getName());
    values.put("`ORDER_NO`", model.getOrderNo());
    values.put("`ORG_FULL_ID`", model.getOrgFullId());
    values.put("`ORG_FULL_NAME`", model.getOrgFullName());
    values.put("`ORG_FULL_ORDER_NO`", model.getOrgFullOrderNo());
    values.put("`ORG_LEVEL`", model.getOrgLevel());
    values.put("`ORG_TYPE`", model.getOrgType());
    values.put("`PARENT_ID`", model.getParentId());
    values.put("`PERSON_COUNT_LIMIT`", model.getPersonCountLimit());
    values.put("`SHORT_NAME`", model.getShortName());
    values.put("`STATUS`", model.getStatus());
    values.put("`TREE_ID`", model.getTreeId());
    values.put("`UPDATE_TIME`", model.getUpdateTime());
    values.put("`ORG_ACCOUNT`", model.getOrgAccount());
    values.put("`ORG_FIRST_ACCOUNT`", model.getOrgFirstAccount());
  }

  /**
   * A row counts as existing when one matches the primary condition. That condition covers ID
   * only, so a row with the same id but different other columns still counts.
   */
  @Override
  public final boolean exists(ContactsGroup model, i wrapper) {
    return com.raizlabs.android.dbflow.sql.language.n.d().a(ContactsGroup.class).t(getPrimaryConditionClause(model)).f(wrapper);
  }

  @Override
  public final k getPrimaryConditionClause(ContactsGroup model) {
    // Built from ID alone, which matches the single-column primary key in the creation query.
    k clause = k.u();
    clause.s(ID.a(model.getId()));
    return clause;
  }

  /**
   * Every one of the 24 columns is read back into the model. Here the names are given without
   * backquotes, unlike in getProperty and the SQL strings.
   */
  @Override
  public final void loadFromCursor(j cursor, ContactsGroup model) {
    model.setId(cursor.I("ID"));
    model.setCode(cursor.I("CODE"));
    model.setCreateTime(cursor.I("CREATE_TIME"));
    model.setDescription(cursor.I("DESCRIPTION"));
    model.setGenerateType(cursor.I("GENERATE_TYPE"));
    model.setIsHasChild(cursor.d("IS_HAS_CHILD"));
    model.setIsManageOrg(cursor.d("IS_MANAGE_ORG"));
    model.setIsRealOrg(cursor.d("IS_REAL_ORG"));
    model.setManageOrgId(cursor.I("MANAGE_ORG_ID"));
    model.setName(cursor.I("NAME"));
    model.setOrderNo(cursor.I("ORDER_NO"));
    model.setOrgFullId(cursor.I("ORG_FULL_ID"));
    model.setOrgFullName(cursor.I("ORG_FULL_NAME"));
    model.setOrgFullOrderNo(cursor.I("ORG_FULL_ORDER_NO"));
    model.setOrgLevel(cursor.d("ORG_LEVEL"));
    model.setOrgType(cursor.d("ORG_TYPE"));
    model.setParentId(cursor.I("PARENT_ID"));
    model.setPersonCountLimit(cursor.I("PERSON_COUNT_LIMIT"));
    model.setShortName(cursor.I("SHORT_NAME"));
    model.setStatus(cursor.d("STATUS"));
    model.setTreeId(cursor.I("TREE_ID"));
    model.setUpdateTime(cursor.I("UPDATE_TIME"));
    model.setOrgAccount(cursor.I("ORG_ACCOUNT"));
    model.setOrgFirstAccount(cursor.I("ORG_FIRST_ACCOUNT"));
  }

  @Override
  public final ContactsGroup newInstance() {
    return new ContactsGroup();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Lists 24 columns and 24 placeholders, which bindToInsertStatement fills by position.
    return "INSERT INTO `contacts_group`(`ID`,`CODE`,`CREATE_TIME`,`DESCRIPTION`,`GENERATE_TYPE`,`IS_HAS_CHILD`,`IS_MANAGE_ORG`,`IS_REAL_ORG`,`MANAGE_ORG_ID`,`NAME`,`ORDER_NO`,`ORG_FULL_ID`,`ORG_FULL_NAME`,`ORG_FULL_ORDER_NO`,`ORG_LEVEL`,`ORG_TYPE`,`PARENT_ID`,`PERSON_COUNT_LIMIT`,`SHORT_NAME`,`STATUS`,`TREE_ID`,`UPDATE_TIME`,`ORG_ACCOUNT`,`ORG_FIRST_ACCOUNT`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves a table that already exists unchanged. A column added to this query
    // therefore does not appear in a table that was created earlier.
    return "CREATE TABLE IF NOT EXISTS `contacts_group`(`ID` TEXT, `CODE` TEXT, `CREATE_TIME` TEXT, `DESCRIPTION` TEXT, `GENERATE_TYPE` TEXT, `IS_HAS_CHILD` INTEGER, `IS_MANAGE_ORG` INTEGER, `IS_REAL_ORG` INTEGER, `MANAGE_ORG_ID` TEXT, `NAME` TEXT, `ORDER_NO` TEXT, `ORG_FULL_ID` TEXT, `ORG_FULL_NAME` TEXT, `ORG_FULL_ORDER_NO` TEXT, `ORG_LEVEL` INTEGER, `ORG_TYPE` INTEGER, `PARENT_ID` TEXT, `PERSON_COUNT_LIMIT` TEXT, `SHORT_NAME` TEXT, `STATUS` INTEGER, `TREE_ID` TEXT, `UPDATE_TIME` TEXT, `ORG_ACCOUNT` TEXT, `ORG_FIRST_ACCOUNT` TEXT, PRIMARY KEY(`ID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `contacts_group` WHERE `ID`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Same SET order as the insert column list, plus a 25th placeholder for the WHERE clause.
    return "UPDATE `contacts_group` SET `ID`=?,`CODE`=?,`CREATE_TIME`=?,`DESCRIPTION`=?,`GENERATE_TYPE`=?,`IS_HAS_CHILD`=?,`IS_MANAGE_ORG`=?,`IS_REAL_ORG`=?,`MANAGE_ORG_ID`=?,`NAME`=?,`ORDER_NO`=?,`ORG_FULL_ID`=?,`ORG_FULL_NAME`=?,`ORG_FULL_ORDER_NO`=?,`ORG_LEVEL`=?,`ORG_TYPE`=?,`PARENT_ID`=?,`PERSON_COUNT_LIMIT`=?,`SHORT_NAME`=?,`STATUS`=?,`TREE_ID`=?,`UPDATE_TIME`=?,`ORG_ACCOUNT`=?,`ORG_FIRST_ACCOUNT`=? WHERE `ID`=?";
  }
}
