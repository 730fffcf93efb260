package com.daltaria.orangeshare.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltaria.orangeshare.convert.PushMessageTypeConvert;
import com.daltaria.orangeshare.entity.StatusMessageEntity;
import com.daltaria.orangeshare.enums.PUSH_MESSAGE_TYPE;

import org.b.a.g;

/**
 * Maps StatusMessageEntity objects to STATUS_MESSAGE_ENTITY rows, keyed by the text column
 * MESSAGE_ID rather than a numeric row id.
 */
public class StatusMessageEntityDao extends org.b.a.a_2<StatusMessageEntity, String> {

    public static final String TABLENAME = "STATUS_MESSAGE_ENTITY";

    /**
     * One converter serves both bind methods and d, so PUSH_MESSAGE_TYPE values are written and
     * read back as the same integer.
     */
    private final PushMessageTypeConvert typeConverter = new PushMessageTypeConvert();

    /**
     * Ordinals 0 to 10 must match the column order in createTable, the bind indexes (ordinal plus
     * 1) and the cursor offsets in d; reordering one place alone shifts every column.
     */
    public static class Properties {
        public final static g messageId = new g(0, String.class, "messageId", true, "MESSAGE_ID");
        public final static g statusId = new g(1, String.class, "statusId", false, "STATUS_ID");
        public final static g commentId = new g(2, String.class, "commentId", false, "COMMENT_ID");
        public final static g favorId = new g(3, String.class, "favorId", false, "FAVOR_ID");
        public final static g createTime = new g(4, String.class, "createTime", false, "CREATE_TIME");
        public final static g commentContent = new g(5, String.class, "commentContent", false, "COMMENT_CONTENT");
        public final static g statusCover = new g(6, String.class, "statusCover", false, "STATUS_COVER");
        public final static g statusContent = new g(7, String.class, "statusContent", false, "STATUS_CONTENT");
        public final static g fromUserInfo = new g(8, String.class, "fromUserInfo", false, "FROM_USER_INFO");
        /**
         * ack is a primitive boolean, so its column is NOT NULL and always bound, unlike the
         * nullable String and Integer columns.
         */
        public final static g ack = new g(9, boolean.class, "ack", false, "ACK");
        public final static g type = new g(10, Integer.class, "type", false, "TYPE");
    }

    public StatusMessageEntityDao(org.b.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.b.a.a.a_2 db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept as it is, even if its columns differ
        // from this definition.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"STATUS_MESSAGE_ENTITY\" (" +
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
    public static void dropTable(org.b.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATUS_MESSAGE_ENTITY\"";
        db.a(sql);
    }

    /** @inheritdoc */
    @Override
    public String a(StatusMessageEntity entity) {
        if (entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    /** Returns the entity's key; the row id is not used. */
    @Override
    protected final String a(StatusMessageEntity entity, long l) {
        return entity.getMessageId();
    }

    /** @inheritdoc */
    @Override
    public String c(Cursor cursor, int offset) {
        // The key is read from offset plus 0, the same position d uses for messageId.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** Binds the entity's columns to the statement. */
    @Override
    protected final void a(SQLiteStatement stmt, StatusMessageEntity entity) {
        // Null fields below are skipped, not bound; clearing first keeps a reused statement from
        // carrying the previous entity's value into that slot.
        stmt.clearBindings();

        String messageId = entity.getMessageId();
        // A null messageId leaves parameter 1 as NULL, which the NOT NULL primary key rejects.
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
        // SQLite has no boolean type; true is stored as 1 and false as 0, and d treats any nonzero
        // value as true.
        stmt.bindLong(10, entity.getAck() ? 1l : 0l);

        PUSH_MESSAGE_TYPE type = entity.getType();
        // A null type leaves index 11 as NULL; d maps NULL back to null without calling the
        // converter.
        if (type != null) {
            stmt.bindLong(11, typeConverter.convertToDatabaseValue(type));
        }
    }

    /** Binds the entity's columns to the statement. */
    @Override
    protected final void a(org.b.a.a.c stmt, StatusMessageEntity entity) {
        // Mirrors the SQLiteStatement overload column for column; a change to one must be made in
        // the other.
        stmt.c();

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.a(1, messageId);
        }

        String statusId = entity.getStatusId();
        if (statusId != null) {
            stmt.a(2, statusId);
        }

        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.a(3, commentId);
        }

        String favorId = entity.getFavorId();
        if (favorId != null) {
            stmt.a(4, favorId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.a(5, createTime);
        }

        String commentContent = entity.getCommentContent();
        if (commentContent != null) {
            stmt.a(6, commentContent);
        }

        String statusCover = entity.getStatusCover();
        if (statusCover != null) {
            stmt.a(7, statusCover);
        }

        String statusContent = entity.getStatusContent();
        if (statusContent != null) {
            stmt.a(8, statusContent);
        }

        String fromUserInfo = entity.getFromUserInfo();
        if (fromUserInfo != null) {
            stmt.a(9, fromUserInfo);
        }
        stmt.a(10, entity.getAck() ? 1L : 0L);

        PUSH_MESSAGE_TYPE type = entity.getType();
        if (type != null) {
            stmt.a(11, typeConverter.convertToDatabaseValue(type));
        }
    }

    /** @inheritdoc */
    @Override
    public StatusMessageEntity d(Cursor cursor, int offset) {
        // Arguments follow the property ordinals. offset lets the entity start mid-row: with
        // offset 3, messageId comes from column 3 and type from column 13.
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
    protected final boolean a() {
        return true;
    }

}
