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

public final class DownloadInfo_Table extends e_2<DownloadInfo> {
   public static final b_2<Long> id = new b_2<>(DownloadInfo.class, "id");
   public static final b_2<String> FILE_NAME = new b_2<>(DownloadInfo.class, "FILE_NAME");
   public static final b_2<Long> FILE_SIZE = new b_2<>(DownloadInfo.class, "FILE_SIZE");
   public static final b_2<String> FILE_PATH = new b_2<>(DownloadInfo.class, "FILE_PATH");
   public static final b_2<Long> ALREADY_FILE_SIZE = new b_2<>(DownloadInfo.class, "ALREADY_FILE_SIZE");
   public static final b_2<String> ACCOUNT = new b_2<>(DownloadInfo.class, "ACCOUNT");
   public static final b_2<String> DOWNLOAD_TIME = new b_2<>(DownloadInfo.class, "DOWNLOAD_TIME");
   public static final b_2<String> DOC_ID = new b_2<>(DownloadInfo.class, "DOC_ID");
   public static final b_2<String> DOC_NAME = new b_2<>(DownloadInfo.class, "DOC_NAME");
   public static final b_2<String> ATTACHMENT_ID = new b_2<>(DownloadInfo.class, "ATTACHMENT_ID");
   public static final b_2<String> LAST_UPDATE_TIME = new b_2<>(DownloadInfo.class, "LAST_UPDATE_TIME");
   public static final b_2<String> REQUES_URL = new b_2<>(DownloadInfo.class, "REQUES_URL");
   public static final b_2<Integer> STATUS = new b_2<>(DownloadInfo.class, "STATUS");
   public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id, FILE_NAME, FILE_SIZE, FILE_PATH, ALREADY_FILE_SIZE, ACCOUNT, DOWNLOAD_TIME, DOC_ID, DOC_NAME, ATTACHMENT_ID, LAST_UPDATE_TIME, REQUES_URL, STATUS};

   public DownloadInfo_Table(c_2 config) {
      super(config);
   }

   public final com.raizlabs.android.dbflow.sql.g.c_2<DownloadInfo> createSingleModelSaver() {
      return new com.raizlabs.android.dbflow.sql.g.a_2();
   }

   public final a_2[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   public final Class<DownloadInfo> getModelClass() {
      return DownloadInfo.class;
   }

   public final b_2 getProperty(String columnName) {
      columnName = com.raizlabs.android.dbflow.sql.c_2.o(columnName);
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

   public final void bindToContentValues(ContentValues values, DownloadInfo info) {
      values.put("`id`", info.getId());
      this.bindToInsertValues(values, info);
   }

   public final void bindToDeleteStatement(g statement, DownloadInfo info) {
      statement.d(1, info.getId());
   }

   public final void bindToInsertStatement(g statement, DownloadInfo info, int start) {
      statement.c(start + 1, info.getFileName());
      statement.bindLong(start + 2, info.getFileSize());
      statement.c(start + 3, info.getFilePath());
      statement.bindLong(start + 4, info.getAlreadyFileSize());
      statement.c(start + 5, info.getAccount());
      statement.c(start + 6, info.getDownloadTime());
      statement.c(start + 7, info.getDocId());
      statement.c(start + 8, info.getDocName());
      statement.c(start + 9, info.getAttachmentId());
      statement.c(start + 10, info.getLastUpdateTime());
      statement.c(start + 11, info.getRequesUrl());
      statement.d(start + 12, info.getStatus());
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

   public final void bindToStatement(g statement, DownloadInfo info) {
      statement.d(1, info.getId());
      this.bindToInsertStatement(statement, info, 1);
   }

   public final void bindToUpdateStatement(g statement, DownloadInfo info) {
      statement.d(1, info.getId());
      statement.c(2, info.getFileName());
      statement.bindLong(3, info.getFileSize());
      statement.c(4, info.getFilePath());
      statement.bindLong(5, info.getAlreadyFileSize());
      statement.c(6, info.getAccount());
      statement.c(7, info.getDownloadTime());
      statement.c(8, info.getDocId());
      statement.c(9, info.getDocName());
      statement.c(10, info.getAttachmentId());
      statement.c(11, info.getLastUpdateTime());
      statement.c(12, info.getRequesUrl());
      statement.d(13, info.getStatus());
      statement.d(14, info.getId());
   }

   public final boolean exists(DownloadInfo info, i wrapper) {
      return (info.getId() == null || info.getId() <= 0L) && info.getId() != null
         ? false
         : n.d().a(DownloadInfo.class).t(this.getPrimaryConditionClause(info)).f(wrapper);
   }

   public final Number getAutoIncrementingId(DownloadInfo info) {
      return info.getId();
   }

   public final String getAutoIncrementingColumnName() {
      return "id";
   }

   public final k getPrimaryConditionClause(DownloadInfo info) {
      k clause = k.u();
      clause.s(id.a(info.getId()));
      return clause;
   }

   public final String getCompiledStatementQuery() {
      return "INSERT INTO `download_info`(`id`,`FILE_NAME`,`FILE_SIZE`,`FILE_PATH`,`ALREADY_FILE_SIZE`,`ACCOUNT`,`DOWNLOAD_TIME`,`DOC_ID`,`DOC_NAME`,`ATTACHMENT_ID`,`LAST_UPDATE_TIME`,`REQUES_URL`,`STATUS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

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

   public final void loadFromCursor(j cursor, DownloadInfo info) {
      info.setId(cursor.v("id", (Long)null));
      info.setFileName(cursor.I("FILE_NAME"));
      info.setFileSize(cursor.q("FILE_SIZE"));
      info.setFilePath(cursor.I("FILE_PATH"));
      info.setAlreadyFileSize(cursor.q("ALREADY_FILE_SIZE"));
      info.setAccount(cursor.I("ACCOUNT"));
      info.setDownloadTime(cursor.I("DOWNLOAD_TIME"));
      info.setDocId(cursor.I("DOC_ID"));
      info.setDocName(cursor.I("DOC_NAME"));
      info.setAttachmentId(cursor.I("ATTACHMENT_ID"));
      info.setLastUpdateTime(cursor.I("LAST_UPDATE_TIME"));
      info.setRequesUrl(cursor.I("REQUES_URL"));
      info.setStatus(cursor.f("STATUS", (Integer)null));
   }

   public final DownloadInfo newInstance() {
      return new DownloadInfo();
   }

   public final void updateAutoIncrement(DownloadInfo info, Number number) {
      info.setId(number.longValue());
   }
}
