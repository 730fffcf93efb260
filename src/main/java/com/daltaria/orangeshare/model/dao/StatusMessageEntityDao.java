/*
 * Maps StatusMessageEntity objects to rows of one SQLite table keyed by a text message id, for
 * greenDAO to insert, update, query and delete. Writing goes through bindValues, which fills
 * statement parameters 1 to 11 in column order and leaves each null field unbound so that it is
 * stored as NULL. Reading goes through readEntity, which takes the columns from a cursor in the
 * same order, starting at a given offset. The message type enum passes through a converter in both
 * directions, and ack is kept as an integer.
 */
package com.daltaria.orangeshare.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltaria.orangeshare.convert.PushMessageTypeConvert;
import com.daltaria.orangeshare.entity.StatusMessageEntity;
import com.daltaria.orangeshare.enums.PUSH_MESSAGE_TYPE;

import org.greenrobot.greendao.Property;

public class StatusMessageEntityDao extends org.greenrobot.greendao.AbstractDao<StatusMessageEntity, String> {

    /**
     * greenDAO reads this field to build its statements, while createTable and dropTable spell the
     * name out, so a rename must change all three.
     */
    public static final String TABLENAME = "STATUS_MESSAGE_ENTITY";

    /**
     * One converter serves both bind methods and readEntity, so PUSH_MESSAGE_TYPE values are written and
     * read back as the same integer.
     */
    private final PushMessageTypeConvert typeConverter = new PushMessageTypeConvert();

    /**
     * Ordinals 0 to 10 must match the column order in createTable, the bind indexes (ordinal plus
     * 1) and the cursor offsets in readEntity; reordering one place alone shifts every column.
     */
    public static class Properties {
        /**
         * true marks messageId as the primary key; the other ten properties are plain columns.
         */
        public final static Property messageId = new Property(0, String.class, "messageId", true, "MESSAGE_ID");
        public final static Property statusId = new Property(1, String.class, "statusId", false, "STATUS_ID");
        public final static Property commentId = new Property(2, String.class, "commentId", false, "COMMENT_ID");
        public final static Property favorId = new Property(3, String.class, "favorId", false, "FAVOR_ID");
        public final static Property createTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property commentContent = new Property(5, String.class, "commentContent", false, "COMMENT_CONTENT");
        public final static Property statusCover = new Property(6, String.class, "statusCover", false, "STATUS_COVER");
        public final static Property statusContent = new Property(7, String.class, "statusContent", false, "STATUS_CONTENT");
        public final static Property fromUserInfo = new Property(8, String.class, "fromUserInfo", false, "FROM_USER_INFO");
        /**
         * Primitive boolean matches the NOT NULL ACK column, while type is a nullable Integer
         * holding the converted enum value.
         */
        public final static Property ack = new Property(9, boolean.class, "ack", false, "ACK");
        public final static Property type = new Property(10, Integer.class, "type", false, "TYPE");
    }

    public StatusMessageEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept as it is, even if its columns differ
        // from the ones below.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MESSAGE_ID is TEXT PRIMARY KEY NOT NULL, so a plain insert of an id already stored fails
        // with a constraint error, while insertOrReplace overwrites that row.
        db.execSQL("CREATE TABLE " + constraint + "\"STATUS_MESSAGE_ENTITY\" (" +
            "\"MESSAGE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: messageId
            "\"STATUS_ID\" TEXT," + // 1: statusId
            "\"COMMENT_ID\" TEXT," + // 2: commentId
            "\"FAVOR_ID\" TEXT," + // 3: favorId
            "\"CREATE_TIME\" TEXT," + // 4: createTime
            "\"COMMENT_CONTENT\" TEXT," + // 5: commentContent
            "\"STATUS_COVER\" TEXT," + // 6: statusCover
            "\"STATUS_CONTENT\" TEXT," + // 7: statusContent
            "\"FROM_USER_INFO\" TEXT," + // 8: fromUserInfo
            "\"ACK\" INTEGER NOT NULL ," + // 9: ack
            "\"TYPE\" INTEGER);"); // 10: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Example: ifExists true gives DROP TABLE IF EXISTS "STATUS_MESSAGE_ENTITY"; with false,
        // SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATUS_MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public String getKey(StatusMessageEntity entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    /** Returns the entity's key; the row id is not used. */
    @Override
    protected final String updateKeyAfterInsert(StatusMessageEntity entity, long l) {
        // The rowid in l is a separate number assigned by SQLite, not the text key, so it is
        // discarded.
        return entity.getMessageId();
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from offset plus 0, the same position readEntity uses for messageId.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** Binds the entity's columns to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StatusMessageEntity entity) {
        // The statement is reused across entities, so clearing it first turns every skipped null
        // field into NULL. Example: an entity with commentId null, bound after one with "c1",
        // stores NULL in COMMENT_ID, not "c1".
        stmt.clearBindings();

        String messageId = entity.getMessageId();
        if (messageId != null) {
            // A null messageId leaves parameter 1 NULL, and the NOT NULL primary key then makes
            // the write fail.
            stmt.bindString(1, messageId);
        }

        String statusId = entity.getStatusId();
        if (statusId != null) {
            stmt.bindString(2, statusId);
        }

        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(3, commentId);
        }

        String favorId = entity.getFavorId();
        if (favorId != null) {
            stmt.bindString(4, favorId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }

        String commentContent = entity.getCommentContent();
        if (commentContent != null) {
            stmt.bindString(6, commentContent);
        }

        String statusCover = entity.getStatusCover();
        if (statusCover != null) {
            stmt.bindString(7, statusCover);
        }

        String statusContent = entity.getStatusContent();
        if (statusContent != null) {
            stmt.bindString(8, statusContent);
        }

        String fromUserInfo = entity.getFromUserInfo();
        if (fromUserInfo != null) {
            stmt.bindString(9, fromUserInfo);
        }
        // SQLite has no boolean type; true is stored as 1 and false as 0, and readEntity treats any nonzero
        // value as true.
        stmt.bindLong(10, entity.getAck() ? 1l : 0l);

        PUSH_MESSAGE_TYPE type = entity.getType();
        // A null type leaves index 11 as NULL; readEntity maps NULL back to null without calling the
        // converter.
        if (type != null) {
            stmt.bindLong(11, typeConverter.convertToDatabaseValue(type));
        }
    }

    /** Binds the entity's columns to the statement. */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, StatusMessageEntity entity) {
        // Uses the same column mapping as the SQLiteStatement overload above; greenDAO calls this
        // one through its Database wrapper, so the two must change together.
        stmt.clearBindings();

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(1, messageId);
        }

        String statusId = entity.getStatusId();
        if (statusId != null) {
            stmt.bindString(2, statusId);
        }

        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(3, commentId);
        }

        String favorId = entity.getFavorId();
        if (favorId != null) {
            stmt.bindString(4, favorId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }

        String commentContent = entity.getCommentContent();
        if (commentContent != null) {
            stmt.bindString(6, commentContent);
        }

        String statusCover = entity.getStatusCover();
        if (statusCover != null) {
            stmt.bindString(7, statusCover);
        }

        String statusContent = entity.getStatusContent();
        if (statusContent != null) {
            stmt.bindString(8, statusContent);
        }

        String fromUserInfo = entity.getFromUserInfo();
        if (fromUserInfo != null) {
            stmt.bindString(9, fromUserInfo);
        }
        stmt.bindLong(10, entity.getAck() ? 1L : 0L);

        PUSH_MESSAGE_TYPE type = entity.getType();
        if (type != null) {
            stmt.bindLong(11, typeConverter.convertToDatabaseValue(type));
        }
    }

    /** @inheritdoc */
    @Override
    public StatusMessageEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must equal the column order.
        // The offset shifts every column: offset 3 reads messageId from cursor column 3 and type
        // from column 13.
        StatusMessageEntity entity = new StatusMessageEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // messageId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // statusId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // commentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // favorId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // commentContent
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // statusCover
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // statusContent
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fromUserInfo
            cursor.getShort(offset + 9) != 0, // ack
            cursor.isNull(offset + 10) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 10)) // type
        );
        return entity;
    }

    @Override
    protected final void readEntity(Cursor cursor, StatusMessageEntity entity, int offset) {
        throw new UnsupportedOperationException(); // only refresh() calls this; nothing in the app does
    }

    @Override
    protected final boolean hasKey(StatusMessageEntity entity) {
        // A null messageId counts as no key, so save() inserts such an entity rather than updating
        // a row.
        return entity.getMessageId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true makes insert call updateKeyAfterInsert and attach the entity to the session's
        // identity scope.
        return true;
    }

}
