/*
 * Maps MsgNotice objects to and from the SQLite table `Aa_Notice` for the DBFlow ORM, which calls
 * these overrides to create, save, update, delete and read rows. The static Property constants
 * name each of the sixteen columns for typed queries, and getProperty resolves a column name back
 * to one of them. Each bind method fills statement slots in the exact order of the matching SQL
 * string returned by the query methods. Adding, removing or reordering a column therefore means
 * changing the creation query, every bind method, the query strings and loadFromCursor together.
 * The row id is an autoincrement key that is set on the object through updateAutoIncrement after
 * an insert.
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

/**
 * Description：公告实体类adapter
 */
public final class MsgNoticeAdapter extends ModelAdapter<MsgNotice> {

    /**
     * Column names here are passed unquoted, while the SQL strings use backtick quoting. Each name
     * must match the table's column exactly, including the lowercase creater.
     */
    public static final Property<Long> idProperty = new Property<>(MsgNotice.class, "id");

    public static final Property<String> msgIdProperty = new Property<>(MsgNotice.class, "MSG_ID");

    public static final Property<String> contentProperty = new Property<>(MsgNotice.class, "CONTENT");

    public static final Property<Integer> statusProperty = new Property<>(MsgNotice.class, "STATUS");

    public static final Property<String> fromProperty = new Property<>(MsgNotice.class, "FROM");

    public static final Property<String> nicknameProperty = new Property<>(MsgNotice.class, "NICKNAME");

    public static final Property<String> toProperty = new Property<>(MsgNotice.class, "TO");

    public static final Property<Integer> inOutProperty = new Property<>(MsgNotice.class, "IN_OUT");

    public static final Property<String> noticeTimeProperty = new Property<>(MsgNotice.class, "NOTICE_TIME");

    public static final Property<String> saveTimeProperty = new Property<>(MsgNotice.class, "SAVE_TIME");

    public static final Property<Integer> typeProperty = new Property<>(MsgNotice.class, "TYPE");

    public static final Property<Integer> countProperty = new Property<>(MsgNotice.class, "COUNT");

    public static final Property<Boolean> isTopProperty = new Property<>(MsgNotice.class, "IS_TOP");

    public static final Property<Integer> isCrowdProperty = new Property<>(MsgNotice.class, "IS_CROWD");

    public static final Property<String> createrProperty = new Property<>(MsgNotice.class, "creater");

    public static final Property<Integer> rankProperty = new Property<>(MsgNotice.class, "RANK");

    /**
     * Listed in the same order as the columns of the creation query. getAllColumnProperties
     * returns this shared array itself, so callers must not modify it.
     */
    public static final IProperty[] allColumnProperties = new IProperty[]{
            idProperty,
            msgIdProperty,
            contentProperty,
            statusProperty,
            fromProperty,
            nicknameProperty,
            toProperty,
            inOutProperty,
            noticeTimeProperty,
            saveTimeProperty,
            typeProperty,
            countProperty,
            isTopProperty,
            isCrowdProperty,
            createrProperty,
            rankProperty};

    public MsgNoticeAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, MsgNotice o) {
        // Unlike bindToInsertValues, this set includes the id, so a ContentValues built here
        // carries the key as well as the data columns.
        contentValues.put("`id`", o.getId());
        bindToInsertValues(contentValues, o);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, MsgNotice o) {
        // Slot 1 is the single placeholder of getDeleteStatementQuery. A null id binds SQL NULL,
        // and `id`=NULL matches no row.
        statement.bindNumberOrNull(1, o.getId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, MsgNotice o, int start) {
        // Fills slots start+1 to start+15 in the column order of the insert queries. With start 0
        // this matches the 15 placeholders of getInsertStatementQuery. bindToStatement passes 1,
        // so the same values land in slots 2 to 16 of getCompiledStatementQuery after the id.
        statement.bindStringOrNull(start + 1, o.getMsgID());
        statement.bindStringOrNull(start + 2, o.getContent());
        // Numeric fields go through bindLong and are always bound as a number; only the String
        // fields can become NULL.
        statement.bindLong(start + 3, o.getStatus());
        statement.bindStringOrNull(start + 4, o.getFrom());
        statement.bindStringOrNull(start + 5, o.getNickName());
        statement.bindStringOrNull(start + 6, o.getTo());
        statement.bindLong(start + 7, o.getInOut());
        statement.bindStringOrNull(start + 8, o.getNoticeTime());
        statement.bindStringOrNull(start + 9, o.getSaveTime());
        statement.bindLong(start + 10, o.getType());
        statement.bindLong(start + 11, o.getCount());
        // IS_TOP is stored as INTEGER 1 or 0, and loadFromCursor turns it back into a boolean.
        statement.bindLong(start + 12, o.isTop() ? 1l : 0l);
        statement.bindLong(start + 13, o.getIsCrowd());
        statement.bindStringOrNull(start + 14, o.getCreater());
        statement.bindLong(start + 15, o.getRank());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, MsgNotice o) {
        // The id is left out so that an insert through these values lets SQLite assign the
        // autoincrement key.
        values.put("`MSG_ID`", o.getMsgID());
        values.put("`CONTENT`", o.getContent());
        values.put("`STATUS`", o.getStatus());
        values.put("`FROM`", o.getFrom());
        values.put("`NICKNAME`", o.getNickName());
        values.put("`TO`", o.getTo());
        values.put("`IN_OUT`", o.getInOut());
        values.put("`NOTICE_TIME`", o.getNoticeTime());
        values.put("`SAVE_TIME`", o.getSaveTime());
        values.put("`TYPE`", o.getType());
        values.put("`COUNT`", o.getCount());
        values.put("`IS_TOP`", o.isTop() ? 1 : 0);
        values.put("`IS_CROWD`", o.getIsCrowd());
        values.put("`creater`", o.getCreater());
        values.put("`RANK`", o.getRank());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, MsgNotice o) {
        // Slot 1 takes the id, possibly NULL. Inserting NULL into the INTEGER PRIMARY KEY column
        // makes SQLite generate a key even though the compiled insert names `id` explicitly.
        statement.bindNumberOrNull(1, o.getId());
        bindToInsertStatement(statement, o, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, MsgNotice o) {
        // Slots 1 to 16 follow the SET list of getUpdateStatementQuery, and slot 17 is its WHERE
        // `id`=?. Both read the same getter, so the id column is rewritten with its current value
        // and the row is found by it.
        statement.bindNumberOrNull(1, o.getId());
        statement.bindStringOrNull(2, o.getMsgID());
        statement.bindStringOrNull(3, o.getContent());
        statement.bindLong(4, o.getStatus());
        statement.bindStringOrNull(5, o.getFrom());
        statement.bindStringOrNull(6, o.getNickName());
        statement.bindStringOrNull(7, o.getTo());
        statement.bindLong(8, o.getInOut());
        statement.bindStringOrNull(9, o.getNoticeTime());
        statement.bindStringOrNull(10, o.getSaveTime());
        statement.bindLong(11, o.getType());
        statement.bindLong(12, o.getCount());
        statement.bindLong(13, o.isTop() ? 1l : 0l);
        statement.bindLong(14, o.getIsCrowd());
        statement.bindStringOrNull(15, o.getCreater());
        statement.bindLong(16, o.getRank());
        statement.bindNumberOrNull(17, o.getId());
    }

    @Override
    public final ModelSaver<MsgNotice> createSingleModelSaver() {
        // The auto-increment saver works with getAutoIncrementingId and updateAutoIncrement below
        // to read the key and store the generated one on the object.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final boolean exists(MsgNotice o, DatabaseWrapper databaseStatement) {
        // A non-null id of zero or less returns false without a query, e.g. id 0 or -3. A positive
        // id such as 7 runs a count with `id`=7. A null id also reaches the query, with the
        // condition built from null.
        if ((!(o.getId() != null && o.getId() > 0)) && o.getId() != null) {
            return false;
        }
        return SQLite.selectCountOf().from(MsgNotice.class).where(getPrimaryConditionClause(o)).hasData(databaseStatement);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumnProperties;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Must stay equal to the INTEGER PRIMARY KEY AUTOINCREMENT column of getCreationQuery.
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Names all 16 columns, id first, with 16 placeholders; bindToStatement fills them in this
        // order.
        return "INSERT INTO `Aa_Notice`(`id`,`MSG_ID`,`CONTENT`,`STATUS`,`FROM`,`NICKNAME`,`TO`,`IN_OUT`,`NOTICE"
                + "_TIME`,`SAVE_TIME`,`TYPE`,`COUNT`,`IS_TOP`,`IS_CROWD`,`creater`,`RANK`) VALUES (?,?,?,?,?,?,"
                + "?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Every column name is backtick-quoted because FROM and TO are SQL keywords and would not
        // parse bare. IF NOT EXISTS makes a repeated call leave an existing table alone.
        return "CREATE TABLE IF NOT EXISTS `Aa_Notice`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `MSG_ID` TEXT, " + "`CONTENT` TEXT, `STATUS` INTEGER, `FROM` TEXT, `NICKNAME` TEXT, `T"
                + "O` TEXT, `IN_OUT` INTEGER, `NOTICE_TIME` TEXT, `SAVE_TIME` TEXT, `TYPE` INTEGER, `COUNT` INTEGER, `IS_TOP` INTEGER, `IS"
                + "_CROWD` INTEGER, `creater` TEXT, `RANK` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Aa_Notice` WHERE `id`=?";
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "STATUS" and "`STATUS`" both return
        // statusProperty. The match is case-sensitive, so "status" falls to the default and
        // throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return idProperty;
            case "`MSG_ID`":
                return msgIdProperty;
            case "`CONTENT`":
                return contentProperty;
            case "`STATUS`":
                return statusProperty;
            case "`FROM`":
                return fromProperty;
            case "`NICKNAME`":
                return nicknameProperty;
            case "`TO`":
                return toProperty;
            case "`IN_OUT`":
                return inOutProperty;
            case "`NOTICE_TIME`":
                return noticeTimeProperty;
            case "`SAVE_TIME`":
                return saveTimeProperty;
            case "`TYPE`":
                return typeProperty;
            case "`COUNT`":
                return countProperty;
            case "`IS_TOP`":
                return isTopProperty;
            case "`IS_CROWD`":
                return isCrowdProperty;
            case "`creater`":
                return createrProperty;
            case "`RANK`":
                return rankProperty;
            default:
                throw new IllegalArgumentException("Invalid column name passed. " +
                        "Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        // Omits `id`, so its 15 placeholders pair with bindToInsertStatement at start 0 and the
        // key comes from autoincrement.
        return "INSERT INTO `Aa_Notice`(`MSG_ID`,`CONTENT`,`STATUS`,`FROM`,`NICKNAME`,`TO`,`IN_OUT`,`NOTICE_TI"
                + "ME`,`SAVE_TIME`,`TYPE`,`COUNT`,`IS_TOP`,`IS_CROWD`,`creater`,`RANK`) VALUES (?,?,?,?,?,?,?,?"
                + ",?,?,?,?,?,?,?)";
    }

    @Override
    public final Class<MsgNotice> getModelClass() {
        return MsgNotice.class;
    }

    @Override
    public final String getTableName() {
        return "`Aa_Notice`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Sets every column including `id` and filters on the same id in the 17th slot, as bound
        // by bindToUpdateStatement.
        return "UPDATE `Aa_Notice` SET `id`=?,`MSG_ID`=?,`CONTENT`=?,`STATUS`=?,`FROM`=?,`NICKNAME`=?,`TO`="
                + "?,`IN_OUT`=?,`NOTICE_TIME`=?,`SAVE_TIME`=?,`TYPE`=?,`COUNT`=?,`IS_TOP`=?,`IS_CROWD`=?,"
                + "`creater`=?,`RANK`=? WHERE `id`=?";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(MsgNotice o) {
        OperatorGroup clause = OperatorGroup.clause();
        // Row identity is the id alone; exists uses this clause for its count query.
        clause.and(idProperty.eq(o.getId()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, MsgNotice o) {
        // With null as the default, a missing or NULL id column leaves the id null rather than a
        // number.
        o.setId(cursor.getLongOrDefault("id", null));
        o.setMsgID(cursor.getStringOrDefault("MSG_ID"));
        o.setContent(cursor.getStringOrDefault("CONTENT"));
        o.setStatus(cursor.getIntOrDefault("STATUS"));
        o.setFrom(cursor.getStringOrDefault("FROM"));
        o.setNickName(cursor.getStringOrDefault("NICKNAME"));
        o.setTo(cursor.getStringOrDefault("TO"));
        o.setInOut(cursor.getIntOrDefault("IN_OUT"));
        o.setNoticeTime(cursor.getStringOrDefault("NOTICE_TIME"));
        o.setSaveTime(cursor.getStringOrDefault("SAVE_TIME"));
        o.setType(cursor.getIntOrDefault("TYPE"));
        o.setCount(cursor.getIntOrDefault("COUNT"));
        // getColumnIndex gives -1 when the cursor has no IS_TOP column, e.g. a projection of
        // selected columns. That case and a NULL value both set top to false; otherwise the stored
        // value goes through getBoolean.
        int indexIS_TOP = cursor.getColumnIndex("IS_TOP");
        if (indexIS_TOP != -1 && !cursor.isNull(indexIS_TOP)) {
            o.setTop(cursor.getBoolean(indexIS_TOP));
        } else {
            o.setTop(false);
        }
        o.setIsCrowd(cursor.getIntOrDefault("IS_CROWD"));
        o.setCreater(cursor.getStringOrDefault("creater"));
        o.setRank(cursor.getIntOrDefault("RANK"));
    }

    @Override
    public final MsgNotice newInstance() {
        return new MsgNotice();
    }

    @Override
    public final void updateAutoIncrement(MsgNotice o, Number id) {
        // Called with the key generated for an insert. The id argument must not be null, since
        // longValue is called on it.
        o.setId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(MsgNotice o) {
        // Returns the boxed id unchanged, null included.
        return o.getId();
    }
}
