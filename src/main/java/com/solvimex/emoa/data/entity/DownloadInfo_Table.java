/*
 * Maps DownloadInfo objects to and from the `download_info` SQLite table for the DBFlow library.
 * The static Property fields name each column for typed queries. The bind methods copy model
 * getters into prepared statements or ContentValues in one fixed column order, which must match
 * the SQL strings returned further down. Rows are keyed by an auto-incremented `id`: the insert
 * paths leave it out, the AutoIncrementModelSaver writes the new key back through
 * updateAutoIncrement, and later update, delete and exists calls find the row by that id.
 * loadFromCursor does the reverse and fills a DownloadInfo from a query row.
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

public final class DownloadInfo_Table extends ModelAdapter<DownloadInfo> {
   /**
    * Column handles used to build queries such as DownloadInfo_Table.STATUS.eq(...); each second
    * argument is the exact column name used in the SQL strings below.
    */
   public static final Property<Long> id = new Property<>(DownloadInfo.class, "id");
   public static final Property<String> FILE_NAME = new Property<>(DownloadInfo.class, "FILE_NAME");
   public static final Property<Long> FILE_SIZE = new Property<>(DownloadInfo.class, "FILE_SIZE");
   public static final Property<String> FILE_PATH = new Property<>(DownloadInfo.class, "FILE_PATH");
   public static final Property<Long> ALREADY_FILE_SIZE = new Property<>(DownloadInfo.class, "ALREADY_FILE_SIZE");
   public static final Property<String> ACCOUNT = new Property<>(DownloadInfo.class, "ACCOUNT");
   public static final Property<String> DOWNLOAD_TIME = new Property<>(DownloadInfo.class, "DOWNLOAD_TIME");
   public static final Property<String> DOC_ID = new Property<>(DownloadInfo.class, "DOC_ID");
   public static final Property<String> DOC_NAME = new Property<>(DownloadInfo.class, "DOC_NAME");
   public static final Property<String> ATTACHMENT_ID = new Property<>(DownloadInfo.class, "ATTACHMENT_ID");
   public static final Property<String> LAST_UPDATE_TIME = new Property<>(DownloadInfo.class, "LAST_UPDATE_TIME");
   public static final Property<String> REQUES_URL = new Property<>(DownloadInfo.class, "REQUES_URL");
   public static final Property<Integer> STATUS = new Property<>(DownloadInfo.class, "STATUS");
   /**
    * Listed in the same order as the columns in getCompiledStatementQuery and getCreationQuery.
    */
   public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, FILE_NAME, FILE_SIZE, FILE_PATH, ALREADY_FILE_SIZE, ACCOUNT, DOWNLOAD_TIME, DOC_ID, DOC_NAME, ATTACHMENT_ID, LAST_UPDATE_TIME, REQUES_URL, STATUS};

   public DownloadInfo_Table(DatabaseDefinition config) {
      super(config);
   }

   /**
    * The auto-increment saver lets an insert without an id get its key from SQLite and then hands
    * that key to updateAutoIncrement.
    */
   public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<DownloadInfo> createSingleModelSaver() {
      return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver();
   }

   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   public final Class<DownloadInfo> getModelClass() {
      return DownloadInfo.class;
   }

   /**
    * Quotes the name with backticks when it is not already quoted, so both "STATUS" and "`STATUS`"
    * reach the "`STATUS`" case. Any name not in this table, including a column of another table,
    * falls through to the exception.
    */
   public final Property getProperty(String columnName) {
      columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
      switch (columnName) {
         case "`DOC_NAME`":
            return DOC_NAME;
         case "`DOC_ID`":
            return DOC_ID;
         case "`DOWNLOAD_TIME`":
            return DOWNLOAD_TIME;
         case "`REQUES_URL`":
            return REQUES_URL;
         case "`FILE_NAME`":
            return FILE_NAME;
         case "`FILE_PATH`":
            return FILE_PATH;
         case "`FILE_SIZE`":
            return FILE_SIZE;
         case "`STATUS`":
            return STATUS;
         case "`ALREADY_FILE_SIZE`":
            return ALREADY_FILE_SIZE;
         case "`id`":
            return id;
         case "`ACCOUNT`":
            return ACCOUNT;
         case "`LAST_UPDATE_TIME`":
            return LAST_UPDATE_TIME;
         case "`ATTACHMENT_ID`":
            return ATTACHMENT_ID;
      }

      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
   }

   /**
    * Puts the id first and then reuses bindToInsertValues for the twelve data columns, so a new
    * column only has to be added in one place.
    */
   public final void bindToContentValues(ContentValues values, DownloadInfo info) {
      values.put("`id`", info.getId());
      this.bindToInsertValues(values, info);
   }

   /**
    * The single placeholder is the `id` in getDeleteStatementQuery.
    */
   public final void bindToDeleteStatement(DatabaseStatement statement, DownloadInfo info) {
      statement.bindNumberOrNull(1, info.getId());
   }

   /**
    * Placeholders are offset by start. With start 0 the twelve values fill positions 1 to 12 of
    * getInsertStatementQuery, which has no id column. bindToStatement passes 1, so the values fill
    * 2 to 13 after the id. The order must match the column lists in both queries.
    */
   public final void bindToInsertStatement(DatabaseStatement statement, DownloadInfo info, int start) {
      statement.bindStringOrNull(start + 1, info.getFileName());
      statement.bindLong(start + 2, info.getFileSize());
      statement.bindStringOrNull(start + 3, info.getFilePath());
      statement.bindLong(start + 4, info.getAlreadyFileSize());
      statement.bindStringOrNull(start + 5, info.getAccount());
      statement.bindStringOrNull(start + 6, info.getDownloadTime());
      statement.bindStringOrNull(start + 7, info.getDocId());
      statement.bindStringOrNull(start + 8, info.getDocName());
      statement.bindStringOrNull(start + 9, info.getAttachmentId());
      statement.bindStringOrNull(start + 10, info.getLastUpdateTime());
      statement.bindStringOrNull(start + 11, info.getRequesUrl());
      // Status is bound as a number or NULL, so a missing status is stored as SQL NULL.
      statement.bindNumberOrNull(start + 12, info.getStatus());
   }

   public final void bindToInsertValues(ContentValues values, DownloadInfo info) {
      values.put("`FILE_NAME`", info.getFileName());
      values.put("`FILE_SIZE`", info.getFileSize());
      values.put("`FILE_PATH`", info.getFilePath());
      values.put("`ALREADY_FILE_SIZE`", info.getAlreadyFileSize());
      values.put("`ACCOUNT`", info.getAccount());
      values.put("`DOWNLOAD_TIME`", info.getDownloadTime());
      values.put("`DOC_ID`", info.getDocId());
      values.put("`DOC_NAME`", info.getDocName());
      values.put("`ATTACHMENT_ID`", info.getAttachmentId());
      values.put("`LAST_UPDATE_TIME`", info.getLastUpdateTime());
      values.put("`REQUES_URL`", info.getRequesUrl());
      values.put("`STATUS`", info.getStatus());
   }

   /**
    * Binds the thirteen placeholders of getCompiledStatementQuery: the id at 1, then the data
    * columns at 2 to 13.
    */
   public final void bindToStatement(DatabaseStatement statement, DownloadInfo info) {
      statement.bindNumberOrNull(1, info.getId());
      this.bindToInsertStatement(statement, info, 1);
   }

   /**
    * Follows getUpdateStatementQuery: positions 1 to 13 are the SET values in column order, and
    * position 14 is the id in the WHERE clause, so the row is found by the id it already has.
    */
   public final void bindToUpdateStatement(DatabaseStatement statement, DownloadInfo info) {
      statement.bindNumberOrNull(1, info.getId());
      statement.bindStringOrNull(2, info.getFileName());
      statement.bindLong(3, info.getFileSize());
      statement.bindStringOrNull(4, info.getFilePath());
      statement.bindLong(5, info.getAlreadyFileSize());
      statement.bindStringOrNull(6, info.getAccount());
      statement.bindStringOrNull(7, info.getDownloadTime());
      statement.bindStringOrNull(8, info.getDocId());
      statement.bindStringOrNull(9, info.getDocName());
      statement.bindStringOrNull(10, info.getAttachmentId());
      statement.bindStringOrNull(11, info.getLastUpdateTime());
      statement.bindStringOrNull(12, info.getRequesUrl());
      statement.bindNumberOrNull(13, info.getStatus());
      statement.bindNumberOrNull(14, info.getId());
   }

   /**
    * Skips the database only when the id is non-null and zero or negative (for example 0) and
    * returns false. For a positive or null id it counts the rows matching
    * getPrimaryConditionClause.
    */
   public final boolean exists(DownloadInfo info, DatabaseWrapper wrapper) {
      return (info.getId() == null || info.getId() <= 0L) && info.getId() != null
         ? false
         : SQLite.selectCountOf().from(DownloadInfo.class).where(this.getPrimaryConditionClause(info)).hasData(wrapper);
   }

   public final Number getAutoIncrementingId(DownloadInfo info) {
      return info.getId();
   }

   public final String getAutoIncrementingColumnName() {
      return "id";
   }

   /**
    * Builds the condition `id` = the model's id, which exists uses.
    */
   public final OperatorGroup getPrimaryConditionClause(DownloadInfo info) {
      OperatorGroup clause = OperatorGroup.clause();
      clause.and(id.eq(info.getId()));
      return clause;
   }

   public final String getCompiledStatementQuery() {
      return "INSERT INTO `download_info`(`id`,`FILE_NAME`,`FILE_SIZE`,`FILE_PATH`,`ALREADY_FILE_SIZE`,`ACCOUNT`,`DOWNLOAD_TIME`,`DOC_ID`,`DOC_NAME`,`ATTACHMENT_ID`,`LAST_UPDATE_TIME`,`REQUES_URL`,`STATUS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   /**
    * `id` is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing keys when an insert
    * omits it. IF NOT EXISTS makes a repeated run on an existing table do nothing.
    */
   public final String getCreationQuery() {
      return "CREATE TABLE IF NOT EXISTS `download_info`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `FILE_NAME` TEXT, `FILE_SIZE` INTEGER, `FILE_PATH` TEXT, `ALREADY_FILE_SIZE` INTEGER, `ACCOUNT` TEXT, `DOWNLOAD_TIME` TEXT, `DOC_ID` TEXT, `DOC_NAME` TEXT, `ATTACHMENT_ID` TEXT, `LAST_UPDATE_TIME` TEXT, `REQUES_URL` TEXT, `STATUS` INTEGER)";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `download_info` WHERE `id`=?";
   }

   public final String getInsertStatementQuery() {
      return "INSERT INTO `download_info`(`FILE_NAME`,`FILE_SIZE`,`FILE_PATH`,`ALREADY_FILE_SIZE`,`ACCOUNT`,`DOWNLOAD_TIME`,`DOC_ID`,`DOC_NAME`,`ATTACHMENT_ID`,`LAST_UPDATE_TIME`,`REQUES_URL`,`STATUS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   public final String getTableName() {
      return "`download_info`";
   }

   public final String getUpdateStatementQuery() {
      return "UPDATE `download_info` SET `id`=?,`FILE_NAME`=?,`FILE_SIZE`=?,`FILE_PATH`=?,`ALREADY_FILE_SIZE`=?,`ACCOUNT`=?,`DOWNLOAD_TIME`=?,`DOC_ID`=?,`DOC_NAME`=?,`ATTACHMENT_ID`=?,`LAST_UPDATE_TIME`=?,`REQUES_URL`=?,`STATUS`=? WHERE `id`=?";
   }

   /**
    * Reads columns by name, not position, so the column order in the cursor does not matter. The
    * id and status fall back to null when the column is absent or NULL.
    */
   public final void loadFromCursor(FlowCursor cursor, DownloadInfo info) {
      info.setId(cursor.getLongOrDefault("id", (Long)null));
      info.setFileName(cursor.getStringOrDefault("FILE_NAME"));
      info.setFileSize(cursor.getLongOrDefault("FILE_SIZE"));
      info.setFilePath(cursor.getStringOrDefault("FILE_PATH"));
      info.setAlreadyFileSize(cursor.getLongOrDefault("ALREADY_FILE_SIZE"));
      info.setAccount(cursor.getStringOrDefault("ACCOUNT"));
      info.setDownloadTime(cursor.getStringOrDefault("DOWNLOAD_TIME"));
      info.setDocId(cursor.getStringOrDefault("DOC_ID"));
      info.setDocName(cursor.getStringOrDefault("DOC_NAME"));
      info.setAttachmentId(cursor.getStringOrDefault("ATTACHMENT_ID"));
      info.setLastUpdateTime(cursor.getStringOrDefault("LAST_UPDATE_TIME"));
      info.setRequesUrl(cursor.getStringOrDefault("REQUES_URL"));
      info.setStatus(cursor.getIntOrDefault("STATUS", (Integer)null));
   }

   public final DownloadInfo newInstance() {
      return new DownloadInfo();
   }

   /**
    * Receives the key SQLite produced for an insert; longValue converts whatever Number type is
    * passed.
    */
   public final void updateAutoIncrement(DownloadInfo info, Number number) {
      info.setId(number.longValue());
   }
}
