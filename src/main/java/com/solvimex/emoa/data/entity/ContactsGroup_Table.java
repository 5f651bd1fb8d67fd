/*
 * Maps ContactsGroup objects to rows of the SQLite table `contacts_group` through DBFlow's
 * ModelAdapter. Typed column properties, fixed SQL strings for create, insert, update and delete,
 * and the bind methods all share one 24-column order. The bind methods copy model getters into
 * statement slots or ContentValues, and loadFromCursor copies cursor columns back through the
 * setters. `ID` is the primary key, so update, delete, exists and getPrimaryConditionClause all
 * find a row by the model's ID alone.
 */
package com.solvimex.emoa.data.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class ContactsGroup_Table extends ModelAdapter<ContactsGroup> {
  /**
   * Primary-key column: the creation query declares PRIMARY KEY(`ID`), so a second plain insert
   * with an ID already stored is rejected by SQLite rather than adding a row.
   */
  public static final Property<String> ID = new Property<>(ContactsGroup.class, "ID");

  public static final Property<String> CODE = new Property<>(ContactsGroup.class, "CODE");

  public static final Property<String> CREATE_TIME = new Property<>(ContactsGroup.class, "CREATE_TIME");

  public static final Property<String> DESCRIPTION = new Property<>(ContactsGroup.class, "DESCRIPTION");

  public static final Property<String> GENERATE_TYPE = new Property<>(ContactsGroup.class, "GENERATE_TYPE");

  /**
   * The Integer properties map to INTEGER columns; they are bound with bindLong and read back with
   * getIntOrDefault, while every other property is TEXT.
   */
  public static final Property<Integer> IS_HAS_CHILD = new Property<>(ContactsGroup.class, "IS_HAS_CHILD");

  public static final Property<Integer> IS_MANAGE_ORG = new Property<>(ContactsGroup.class, "IS_MANAGE_ORG");

  public static final Property<Integer> IS_REAL_ORG = new Property<>(ContactsGroup.class, "IS_REAL_ORG");

  public static final Property<String> MANAGE_ORG_ID = new Property<>(ContactsGroup.class, "MANAGE_ORG_ID");

  public static final Property<String> NAME = new Property<>(ContactsGroup.class, "NAME");

  public static final Property<String> ORDER_NO = new Property<>(ContactsGroup.class, "ORDER_NO");

  public static final Property<String> ORG_FULL_ID = new Property<>(ContactsGroup.class, "ORG_FULL_ID");

  public static final Property<String> ORG_FULL_NAME = new Property<>(ContactsGroup.class, "ORG_FULL_NAME");

  public static final Property<String> ORG_FULL_ORDER_NO = new Property<>(ContactsGroup.class, "ORG_FULL_ORDER_NO");

  public static final Property<Integer> ORG_LEVEL = new Property<>(ContactsGroup.class, "ORG_LEVEL");

  public static final Property<Integer> ORG_TYPE = new Property<>(ContactsGroup.class, "ORG_TYPE");

  public static final Property<String> PARENT_ID = new Property<>(ContactsGroup.class, "PARENT_ID");

  public static final Property<String> PERSON_COUNT_LIMIT = new Property<>(ContactsGroup.class, "PERSON_COUNT_LIMIT");

  public static final Property<String> SHORT_NAME = new Property<>(ContactsGroup.class, "SHORT_NAME");

  public static final Property<Integer> STATUS = new Property<>(ContactsGroup.class, "STATUS");

  public static final Property<String> TREE_ID = new Property<>(ContactsGroup.class, "TREE_ID");

  public static final Property<String> UPDATE_TIME = new Property<>(ContactsGroup.class, "UPDATE_TIME");

  public static final Property<String> ORG_ACCOUNT = new Property<>(ContactsGroup.class, "ORG_ACCOUNT");

  public static final Property<String> ORG_FIRST_ACCOUNT = new Property<>(ContactsGroup.class, "ORG_FIRST_ACCOUNT");

  /**
   * The order here matches the insert column list and the bind positions below; adding a column
   * means changing this array, every bind method, loadFromCursor, getProperty and all four SQL
   * strings together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,CODE,CREATE_TIME,DESCRIPTION,GENERATE_TYPE,IS_HAS_CHILD,IS_MANAGE_ORG,IS_REAL_ORG,MANAGE_ORG_ID,NAME,ORDER_NO,ORG_FULL_ID,ORG_FULL_NAME,ORG_FULL_ORDER_NO,ORG_LEVEL,ORG_TYPE,PARENT_ID,PERSON_COUNT_LIMIT,SHORT_NAME,STATUS,TREE_ID,UPDATE_TIME,ORG_ACCOUNT,ORG_FIRST_ACCOUNT};

  public ContactsGroup_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ContactsGroup> getModelClass() {
    return ContactsGroup.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "NAME" and "`NAME`" arrive here as
    // "`NAME`" and match the same case.
    String name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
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
        // String switch matching uses equals, so case matters: "name" becomes "`name`", matches
        // nothing and lands here, as does any column of another table.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, the same quoted form used inside every SQL string of this class.
    return "`contacts_group`";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ContactsGroup model,
      int start) {
    // bindStringOrNull stores SQL NULL for a null string, while the int getters go through
    // bindLong and so always store a number.
    statement.bindStringOrNull(start + 1, model.getId());
    statement.bindStringOrNull(start + 2, model.getCode());
    statement.bindStringOrNull(start + 3, model.getCreateTime());
    statement.bindStringOrNull(start + 4, model.getDescription());
    statement.bindStringOrNull(start + 5, model.getGenerateType());
    statement.bindLong(start + 6, model.getIsHasChild());
    statement.bindLong(start + 7, model.getIsManageOrg());
    statement.bindLong(start + 8, model.getIsRealOrg());
    statement.bindStringOrNull(start + 9, model.getManageOrgId());
    statement.bindStringOrNull(start + 10, model.getName());
    statement.bindStringOrNull(start + 11, model.getOrderNo());
    statement.bindStringOrNull(start + 12, model.getOrgFullId());
    statement.bindStringOrNull(start + 13, model.getOrgFullName());
    statement.bindStringOrNull(start + 14, model.getOrgFullOrderNo());
    statement.bindLong(start + 15, model.getOrgLevel());
    statement.bindLong(start + 16, model.getOrgType());
    statement.bindStringOrNull(start + 17, model.getParentId());
    statement.bindStringOrNull(start + 18, model.getPersonCountLimit());
    statement.bindStringOrNull(start + 19, model.getShortName());
    statement.bindLong(start + 20, model.getStatus());
    statement.bindStringOrNull(start + 21, model.getTreeId());
    statement.bindStringOrNull(start + 22, model.getUpdateTime());
    statement.bindStringOrNull(start + 23, model.getOrgAccount());
    statement.bindStringOrNull(start + 24, model.getOrgFirstAccount());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ContactsGroup model) {
    // Slots 1 to 24 fill the SET list of getUpdateStatementQuery in column order.
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getCode());
    statement.bindStringOrNull(3, model.getCreateTime());
    statement.bindStringOrNull(4, model.getDescription());
    statement.bindStringOrNull(5, model.getGenerateType());
    statement.bindLong(6, model.getIsHasChild());
    statement.bindLong(7, model.getIsManageOrg());
    statement.bindLong(8, model.getIsRealOrg());
    statement.bindStringOrNull(9, model.getManageOrgId());
    statement.bindStringOrNull(10, model.getName());
    statement.bindStringOrNull(11, model.getOrderNo());
    statement.bindStringOrNull(12, model.getOrgFullId());
    statement.bindStringOrNull(13, model.getOrgFullName());
    statement.bindStringOrNull(14, model.getOrgFullOrderNo());
    statement.bindLong(15, model.getOrgLevel());
    statement.bindLong(16, model.getOrgType());
    statement.bindStringOrNull(17, model.getParentId());
    statement.bindStringOrNull(18, model.getPersonCountLimit());
    statement.bindStringOrNull(19, model.getShortName());
    statement.bindLong(20, model.getStatus());
    statement.bindStringOrNull(21, model.getTreeId());
    statement.bindStringOrNull(22, model.getUpdateTime());
    statement.bindStringOrNull(23, model.getOrgAccount());
    statement.bindStringOrNull(24, model.getOrgFirstAccount());
    // Slot 25 is the WHERE `ID`=? placeholder and gets the same value as slot 1. If the model's ID
    // was changed after loading, the update targets the new ID and leaves the row with the old ID
    // untouched.
    statement.bindStringOrNull(25, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ContactsGroup model) {
    // The delete query has a single placeholder, so only the primary key is bound.
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ContactsGroup model) {
    // Keys keep the backtick quoting of the column names; a null getter result is put as a null
    // value.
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

  @Override
  public final boolean exists(ContactsGroup model, DatabaseWrapper wrapper) {
    // Runs a SELECT COUNT on `contacts_group` filtered by the primary-key clause, reporting
    // whether a row already holds this model's ID.
    return com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(ContactsGroup.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ContactsGroup model) {
    // The group starts empty, so the single and() leaves exactly one condition: `ID` equal to the
    // model's ID.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ContactsGroup model) {
    // Columns are read by name, not position, so this order does not need to follow the table's.
    // The OrDefault getters fall back to a default when a column is absent or NULL instead of
    // throwing.
    model.setId(cursor.getStringOrDefault("ID"));
    model.setCode(cursor.getStringOrDefault("CODE"));
    model.setCreateTime(cursor.getStringOrDefault("CREATE_TIME"));
    model.setDescription(cursor.getStringOrDefault("DESCRIPTION"));
    model.setGenerateType(cursor.getStringOrDefault("GENERATE_TYPE"));
    model.setIsHasChild(cursor.getIntOrDefault("IS_HAS_CHILD"));
    model.setIsManageOrg(cursor.getIntOrDefault("IS_MANAGE_ORG"));
    model.setIsRealOrg(cursor.getIntOrDefault("IS_REAL_ORG"));
    model.setManageOrgId(cursor.getStringOrDefault("MANAGE_ORG_ID"));
    model.setName(cursor.getStringOrDefault("NAME"));
    model.setOrderNo(cursor.getStringOrDefault("ORDER_NO"));
    model.setOrgFullId(cursor.getStringOrDefault("ORG_FULL_ID"));
    model.setOrgFullName(cursor.getStringOrDefault("ORG_FULL_NAME"));
    model.setOrgFullOrderNo(cursor.getStringOrDefault("ORG_FULL_ORDER_NO"));
    model.setOrgLevel(cursor.getIntOrDefault("ORG_LEVEL"));
    model.setOrgType(cursor.getIntOrDefault("ORG_TYPE"));
    model.setParentId(cursor.getStringOrDefault("PARENT_ID"));
    model.setPersonCountLimit(cursor.getStringOrDefault("PERSON_COUNT_LIMIT"));
    model.setShortName(cursor.getStringOrDefault("SHORT_NAME"));
    model.setStatus(cursor.getIntOrDefault("STATUS"));
    model.setTreeId(cursor.getStringOrDefault("TREE_ID"));
    model.setUpdateTime(cursor.getStringOrDefault("UPDATE_TIME"));
    model.setOrgAccount(cursor.getStringOrDefault("ORG_ACCOUNT"));
    model.setOrgFirstAccount(cursor.getStringOrDefault("ORG_FIRST_ACCOUNT"));
  }

  @Override
  public final ContactsGroup newInstance() {
    // DBFlow calls this for each row before loadFromCursor fills the fields, so ContactsGroup
    // needs a public no-argument constructor.
    return new ContactsGroup();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Compiled once and reused; the 24 placeholders are filled by bindToInsertStatement in this
    // column order.
    return "INSERT INTO `contacts_group`(`ID`,`CODE`,`CREATE_TIME`,`DESCRIPTION`,`GENERATE_TYPE`,`IS_HAS_CHILD`,`IS_MANAGE_ORG`,`IS_REAL_ORG`,`MANAGE_ORG_ID`,`NAME`,`ORDER_NO`,`ORG_FULL_ID`,`ORG_FULL_NAME`,`ORG_FULL_ORDER_NO`,`ORG_LEVEL`,`ORG_TYPE`,`PARENT_ID`,`PERSON_COUNT_LIMIT`,`SHORT_NAME`,`STATUS`,`TREE_ID`,`UPDATE_TIME`,`ORG_ACCOUNT`,`ORG_FIRST_ACCOUNT`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run on every start without failing, but an existing table keeps its
    // old columns; a new column needs a migration, not just an edit here.
    return "CREATE TABLE IF NOT EXISTS `contacts_group`(`ID` TEXT, `CODE` TEXT, `CREATE_TIME` TEXT, `DESCRIPTION` TEXT, `GENERATE_TYPE` TEXT, `IS_HAS_CHILD` INTEGER, `IS_MANAGE_ORG` INTEGER, `IS_REAL_ORG` INTEGER, `MANAGE_ORG_ID` TEXT, `NAME` TEXT, `ORDER_NO` TEXT, `ORG_FULL_ID` TEXT, `ORG_FULL_NAME` TEXT, `ORG_FULL_ORDER_NO` TEXT, `ORG_LEVEL` INTEGER, `ORG_TYPE` INTEGER, `PARENT_ID` TEXT, `PERSON_COUNT_LIMIT` TEXT, `SHORT_NAME` TEXT, `STATUS` INTEGER, `TREE_ID` TEXT, `UPDATE_TIME` TEXT, `ORG_ACCOUNT` TEXT, `ORG_FIRST_ACCOUNT` TEXT, PRIMARY KEY(`ID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Only `ID` identifies the row, matching bindToDeleteStatement's single bind.
    return "DELETE FROM `contacts_group` WHERE `ID`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Every column, `ID` included, is rewritten, and the row is chosen by the trailing WHERE
    // `ID`=? bound in slot 25.
    return "UPDATE `contacts_group` SET `ID`=?,`CODE`=?,`CREATE_TIME`=?,`DESCRIPTION`=?,`GENERATE_TYPE`=?,`IS_HAS_CHILD`=?,`IS_MANAGE_ORG`=?,`IS_REAL_ORG`=?,`MANAGE_ORG_ID`=?,`NAME`=?,`ORDER_NO`=?,`ORG_FULL_ID`=?,`ORG_FULL_NAME`=?,`ORG_FULL_ORDER_NO`=?,`ORG_LEVEL`=?,`ORG_TYPE`=?,`PARENT_ID`=?,`PERSON_COUNT_LIMIT`=?,`SHORT_NAME`=?,`STATUS`=?,`TREE_ID`=?,`UPDATE_TIME`=?,`ORG_ACCOUNT`=?,`ORG_FIRST_ACCOUNT`=? WHERE `ID`=?";
  }
}
