/*
 * Maps MsgContent objects to and from the `msg_content` SQLite table for the DBFlow library. Model
 * getters are bound to the positional placeholders of fixed INSERT, UPDATE and DELETE strings, or
 * put into ContentValues keyed by quoted column names, and rows are read back from a cursor by
 * column name. The static Property constants serve getProperty lookups and the allColumns list.
 * The `id` column is an autoincrement key that the plain insert leaves to SQLite and that update,
 * delete and exists all match on.
 */
package com.solvimex.emoa.xmpp;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class MsgContentAdapter extends ModelAdapter<MsgContent> {
	/**
	 * Each constant names one column of MsgContent, declared in the same order as the columns of
	 * getCreationQuery.
	 */
	public static final Property<Long> ID = new Property<>(MsgContent.class, "id");
	public static final Property<String> msgId = new Property<>(MsgContent.class, "MSG_ID");
	public static final Property<String> sendId = new Property<>(MsgContent.class, "SEND_ID");
	public static final Property<String> msgType = new Property<>(MsgContent.class, "MSG_TYPE");
	public static final Property<String> sendTime = new Property<>(MsgContent.class, "SEND_TIME");
	public static final Property<String> content = new Property<>(MsgContent.class, "CONTENT");
	public static final Property<Integer> state = new Property<>(MsgContent.class, "STATE");
	public static final Property<Integer> recordSeconds = new Property<>(MsgContent.class, "RECORD_SECONDS");
	public static final Property<String> filePath = new Property<>(MsgContent.class, "FILE_PATH");
	public static final Property<Integer> inOrOut = new Property<>(MsgContent.class, "IN_OR_OUT");
	public static final Property<String> creater = new Property<>(MsgContent.class, "CREATER");
	public static final Property<Integer> readState = new Property<>(MsgContent.class, "READ_STATE");
	public static final Property<String> decryptPath = new Property<>(MsgContent.class, "DECRYPT_PATH");
	public static final Property<String> decryptContent = new Property<>(MsgContent.class, "DECRYPT_CONTENT");
	public static final Property<String> packetId = new Property<>(MsgContent.class, "PACKET_ID");
	/**
	 * Assigned in the static block at the end of the class, after every Property constant above
	 * has been initialised.
	 */
	public static final IProperty[] allColumns;

	public MsgContentAdapter(DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Class<MsgContent> getModelClass() {
		return MsgContent.class;
	}

	@Override
	public final String getTableName() {
		return "`msg_content`";
	}

	@Override
	public final MsgContent newInstance() {
		return new MsgContent();
	}

	@Override
	public final Property getProperty(String propertyName) {
		// quoteIfNeeded wraps a bare name in backticks, so "MSG_ID" and "`MSG_ID`" both reach the
		// same case; matching stays case-sensitive, so "msg_id" falls to default and throws.
		String name = QueryBuilder.quoteIfNeeded(propertyName);
		switch (name) {
		case "`id`":
			return ID;
		case "`MSG_ID`":
			return msgId;
		case "`SEND_ID`":
			return sendId;
		case "`MSG_TYPE`":
			return msgType;
		case "`SEND_TIME`":
			return sendTime;
		case "`CONTENT`":
			return content;
		case "`STATE`":
			return state;
		case "`RECORD_SECONDS`":
			return recordSeconds;
		case "`FILE_PATH`":
			return filePath;
		case "`IN_OR_OUT`":
			return inOrOut;
		case "`CREATER`":
			return creater;
		case "`READ_STATE`":
			return readState;
		case "`DECRYPT_PATH`":
			return decryptPath;
		case "`DECRYPT_CONTENT`":
			return decryptContent;
		case "`PACKET_ID`":
			return packetId;
		default:
			throw new IllegalArgumentException(
					"Invalid column name passed. Ensure you are calling the correct table's column");
		}
	}

	@Override
	public final void updateAutoIncrement(MsgContent model, Number id) {
		// Receives the key SQLite generated for a fresh insert and stores it on the model as a
		// long.
		model.setId(id.longValue());
	}

	@Override
	public final Number getAutoIncrementingId(MsgContent model) {
		// Can return null for a model that has not been saved, since exists treats a null id as a
		// possible value.
		return model.getId();
	}

	@Override
	public final String getAutoIncrementingColumnName() {
		return "id";
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return allColumns;
	}

	/**
	 * The start offset lets one set of bindings serve two queries: with start 0 these fill
	 * positions 1-14 of getInsertStatementQuery, and with start 1 they fill positions 2-15 after
	 * the id.
	 */
	@Override
	public final void bindToInsertStatement(DatabaseStatement statement, MsgContent model, int start) {
		statement.bindStringOrNull(start + 1, model.getMsgId());
		statement.bindStringOrNull(start + 2, model.getSend_id());
		statement.bindStringOrNull(start + 3, model.getMsg_type());
		statement.bindStringOrNull(start + 4, model.getSendTime());
		statement.bindStringOrNull(start + 5, model.getContent());
		// Integer columns are bound as longs; SQLite stores both as INTEGER.
		statement.bindLong(start + 6, model.getState());
		statement.bindLong(start + 7, model.getRecordSeconds());
		statement.bindStringOrNull(start + 8, model.getFilePath());
		statement.bindLong(start + 9, model.getInOrOut());
		statement.bindStringOrNull(start + 10, model.getCreater());
		statement.bindLong(start + 11, model.getReadstate());
		statement.bindStringOrNull(start + 12, model.getDecryptPath());
		statement.bindStringOrNull(start + 13, model.getDecryptContent());
		statement.bindStringOrNull(start + 14, model.getPacketID());
	}

	@Override
	public final void bindToInsertValues(ContentValues values, MsgContent model) {
		// Keys carry backticks to match the quoted column names DBFlow uses in its generated SQL.
		values.put("`MSG_ID`", model.getMsgId());
		values.put("`SEND_ID`", model.getSend_id());
		values.put("`MSG_TYPE`", model.getMsg_type());
		values.put("`SEND_TIME`", model.getSendTime());
		values.put("`CONTENT`", model.getContent());
		values.put("`STATE`", model.getState());
		values.put("`RECORD_SECONDS`", model.getRecordSeconds());
		values.put("`FILE_PATH`", model.getFilePath());
		values.put("`IN_OR_OUT`", model.getInOrOut());
		values.put("`CREATER`", model.getCreater());
		values.put("`READ_STATE`", model.getReadstate());
		values.put("`DECRYPT_PATH`", model.getDecryptPath());
		values.put("`DECRYPT_CONTENT`", model.getDecryptContent());
		values.put("`PACKET_ID`", model.getPacketID());
	}

	@Override
	public final void bindToContentValues(ContentValues values, MsgContent model) {
		// Puts id first and then reuses the insert values, so the two methods cannot drift apart
		// on the other fourteen columns.
		values.put("`id`", model.getId());
		bindToInsertValues(values, model);
	}

	@Override
	public final void bindToStatement(DatabaseStatement statement, MsgContent model) {
		// Position 1 is `id`, matching the column list of getCompiledStatementQuery; passing start
		// 1 then shifts MSG_ID to 1 + 1 = 2 and PACKET_ID to 1 + 14 = 15.
		statement.bindNumberOrNull(1, model.getId());
		bindToInsertStatement(statement, model, 1);
	}

	@Override
	public final void bindToUpdateStatement(DatabaseStatement statement, MsgContent model) {
		// Positions 1-15 follow the SET list of getUpdateStatementQuery and position 16 is the
		// WHERE id, so the id is bound twice and the row keeps its own key.
		statement.bindNumberOrNull(1, model.getId());
		statement.bindStringOrNull(2, model.getMsgId());
		statement.bindStringOrNull(3, model.getSend_id());
		statement.bindStringOrNull(4, model.getMsg_type());
		statement.bindStringOrNull(5, model.getSendTime());
		statement.bindStringOrNull(6, model.getContent());
		statement.bindLong(7, model.getState());
		statement.bindLong(8, model.getRecordSeconds());
		statement.bindStringOrNull(9, model.getFilePath());
		statement.bindLong(10, model.getInOrOut());
		statement.bindStringOrNull(11, model.getCreater());
		statement.bindLong(12, model.getReadstate());
		statement.bindStringOrNull(13, model.getDecryptPath());
		statement.bindStringOrNull(14, model.getDecryptContent());
		statement.bindStringOrNull(15, model.getPacketID());
		statement.bindNumberOrNull(16, model.getId());
	}

	@Override
	public final void bindToDeleteStatement(DatabaseStatement statement, MsgContent model) {
		// Fills the single placeholder of getDeleteStatementQuery.
		statement.bindNumberOrNull(1, model.getId());
	}

	@Override
	public final boolean exists(MsgContent model, DatabaseWrapper wrapper) {
		// An id of zero or below returns false without touching the database, for example a model
		// with id 0; a positive or null id runs a COUNT query limited by getPrimaryConditionClause
		// and reports whether any row matched.
		return (model.getId() != null && model.getId() > 0L || model.getId() == null)
				&& SQLite.selectCountOf().from(MsgContent.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
	}

	@Override
	public final OperatorGroup getPrimaryConditionClause(MsgContent model) {
		// The primary key is only `id`, so this one equality is the whole row identity used by
		// exists.
		OperatorGroup clause = OperatorGroup.clause();
		clause.and(ID.eq(model.getId()));
		return clause;
	}

	@Override
	public final ModelSaver<MsgContent> createSingleModelSaver() {
		// The autoincrement saver is paired with updateAutoIncrement and
		// getAutoIncrementingColumnName to handle the generated `id`.
		return new AutoIncrementModelSaver<>();
	}

	@Override
	public final void loadFromCursor(FlowCursor cursor, MsgContent model) {
		// Uses an explicit null default so a missing or NULL id stays null rather than becoming a
		// number.
		model.setId(cursor.getLongOrDefault("id", null));
		model.setMsgId(cursor.getStringOrDefault("MSG_ID"));
		model.setSend_id(cursor.getStringOrDefault("SEND_ID"));
		model.setMsg_type(cursor.getStringOrDefault("MSG_TYPE"));
		model.setSendTime(cursor.getStringOrDefault("SEND_TIME"));
		model.setContent(cursor.getStringOrDefault("CONTENT"));
		// Integer columns are read with getIntOrDefault, so the model receives an int even when
		// the cell is empty.
		model.setState(cursor.getIntOrDefault("STATE"));
		model.setRecordSeconds(cursor.getIntOrDefault("RECORD_SECONDS"));
		model.setFilePath(cursor.getStringOrDefault("FILE_PATH"));
		model.setInOrOut(cursor.getIntOrDefault("IN_OR_OUT"));
		model.setCreater(cursor.getStringOrDefault("CREATER"));
		model.setReadstate(cursor.getIntOrDefault("READ_STATE"));
		model.setDecryptPath(cursor.getStringOrDefault("DECRYPT_PATH"));
		model.setDecryptContent(cursor.getStringOrDefault("DECRYPT_CONTENT"));
		model.setPacketID(cursor.getStringOrDefault("PACKET_ID"));
	}

	@Override
	public final String getCompiledStatementQuery() {
		// Unlike getInsertStatementQuery, this form lists `id` explicitly and has fifteen
		// placeholders, which bindToStatement fills.
		return "INSERT INTO `msg_content`(`id`,`MSG_ID`,`SEND_ID`,`MSG_TYPE`,`SEND_TIME`,`CONTENT`,`STATE`,`RECORD_SECONDS`,`FILE_PATH`,`IN_OR_OUT`,`CREATER`,`READ_STATE`,`DECRYPT_PATH`,`DECRYPT_CONTENT`,`PACKET_ID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getCreationQuery() {
		// AUTOINCREMENT makes SQLite assign each new row an id larger than any it has assigned
		// before; no other column has constraints, so any of them may hold NULL.
		return "CREATE TABLE IF NOT EXISTS `msg_content`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `MSG_ID` TEXT, `SEND_ID` TEXT, `MSG_TYPE` TEXT, `SEND_TIME` TEXT, `CONTENT` TEXT, `STATE` INTEGER, `RECORD_SECONDS` INTEGER, `FILE_PATH` TEXT, `IN_OR_OUT` INTEGER, `CREATER` TEXT, `READ_STATE` INTEGER, `DECRYPT_PATH` TEXT, `DECRYPT_CONTENT` TEXT, `PACKET_ID` TEXT)";
	}

	@Override
	public final String getUpdateStatementQuery() {
		// Sixteen placeholders in total, fifteen for SET and one for WHERE, filled in that order
		// by bindToUpdateStatement.
		return "UPDATE `msg_content` SET `id`=?,`MSG_ID`=?,`SEND_ID`=?,`MSG_TYPE`=?,`SEND_TIME`=?,`CONTENT`=?,`STATE`=?,`RECORD_SECONDS`=?,`FILE_PATH`=?,`IN_OR_OUT`=?,`CREATER`=?,`READ_STATE`=?,`DECRYPT_PATH`=?,`DECRYPT_CONTENT`=?,`PACKET_ID`=? WHERE `id`=?";
	}

	@Override
	public final String getInsertStatementQuery() {
		// Omits `id` so SQLite generates it; the fourteen placeholders are filled by
		// bindToInsertStatement with start 0.
		return "INSERT INTO `msg_content`(`MSG_ID`,`SEND_ID`,`MSG_TYPE`,`SEND_TIME`,`CONTENT`,`STATE`,`RECORD_SECONDS`,`FILE_PATH`,`IN_OR_OUT`,`CREATER`,`READ_STATE`,`DECRYPT_PATH`,`DECRYPT_CONTENT`,`PACKET_ID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getDeleteStatementQuery() {
		// The one placeholder is the model's id, bound by bindToDeleteStatement.
		return "DELETE FROM `msg_content` WHERE `id`=?";
	}

	static {
		// Order matches the columns of getCreationQuery, and getAllColumnProperties returns this
		// array as it stands.
		allColumns = new IProperty[]{ID, msgId, sendId, msgType, sendTime, content, state, recordSeconds, filePath, inOrOut, creater, readState, decryptPath, decryptContent, packetId};
	}
}
