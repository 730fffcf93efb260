/*
 * Maps StatusEntity objects to rows of a SQLite table for greenDAO, which calls these methods to
 * create the table, bind an entity before an insert or update, and rebuild an entity or its key
 * from a cursor row. The primary key is the text column STATUS_ID taken from the entity itself, so
 * an entity must carry its id before it is stored. The sixteen columns appear four times in the
 * same fixed order: the Properties ordinals, the CREATE TABLE columns, the bind indexes and the
 * cursor offsets. The DATA_STATE enum goes through the same DataStateConvert instance on the way
 * in and on the way out.
 */
package com.daltaria.orangeshare.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltaria.orangeshare.convert.DataStateConvert;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.enums.DATA_STATE;

import org.greenrobot.greendao.Property;

/**
 * Maps StatusEntity objects to STATUS_ENTITY rows, keyed by the text column STATUS_ID.
 */
public class StatusEntityDao extends org.greenrobot.greendao.AbstractDao<StatusEntity, String> {

    /**
     * createTable and dropTable write the quoted table name out themselves, so a rename has to
     * change this constant and both SQL strings together.
     */
    public static final String TABLENAME = "STATUS_ENTITY";

    /**
     * Turns a DATA_STATE into the integer stored in column 16 and an integer back into a
     * DATA_STATE. Rows already on disk hold its integers, so changing its mapping changes what
     * those rows read back as.
     */
    private final DataStateConvert dataStateConvert = new DataStateConvert();

    /**
     * Ordinals 0 to 15 must match the column order in createTable, the bind indexes (ordinal plus
     * 1) and the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; being text, it is never generated by the
         * database.
         */
        public final static Property statusId = new Property(0, String.class, "statusId", true, "STATUS_ID");
        public final static Property schoolId = new Property(1, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property createTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
        public final static Property content = new Property(3, String.class, "content", false, "CONTENT");
        /**
         * A Java boolean kept as INTEGER NOT NULL, written as 1 or 0 and read back as nonzero
         * meaning true.
         */
        public final static Property isLike = new Property(4, boolean.class, "isLike", false, "IS_LIKE");
        public final static Property videoPath = new Property(5, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property videoCoverPath = new Property(6, String.class, "videoCoverPath", false, "VIDEO_COVER_PATH");
        public final static Property minTimestamp = new Property(7, String.class, "minTimestamp", false, "MIN_TIMESTAMP");
        public final static Property maxTimestamp = new Property(8, String.class, "maxTimestamp", false, "MAX_TIMESTAMP");
        public final static Property favorsData = new Property(9, String.class, "favorsData", false, "FAVORS_DATA");
        public final static Property commentsData = new Property(10, String.class, "commentsData", false, "COMMENTS_DATA");
        public final static Property fromMe = new Property(11, boolean.class, "fromMe", false, "FROM_ME");
        public final static Property senderInfo = new Property(12, String.class, "senderInfo", false, "SENDER_INFO");
        public final static Property senderId = new Property(13, String.class, "senderId", false, "SENDER_ID");
        public final static Property picturePathData = new Property(14, String.class, "picturePathData", false, "PICTURE_PATH_DATA");
        /**
         * Typed Integer and not DATA_STATE because the column holds the converter's integer; it is
         * nullable, unlike the two boolean columns.
         */
        public final static Property dataState = new Property(15, Integer.class, "dataState", false, "DATA_STATE");
    }

    /**
     * greenDAO passes in the table config and the session this DAO belongs to.
     */
    public StatusEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space matters: with ifNotExists true the statement starts CREATE TABLE IF
        // NOT EXISTS "STATUS_ENTITY", and with false it starts CREATE TABLE "STATUS_ENTITY".
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only STATUS_ID and the two boolean columns are NOT NULL; this matches bindValues, which
        // always binds the booleans and binds the other columns only when the field is not null.
        db.execSQL("CREATE TABLE " + constraint + "\"STATUS_ENTITY\" (" +
            "\"STATUS_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: statusId
            "\"SCHOOL_ID\" TEXT," + // 1: schoolId
            "\"CREATE_TIME\" TEXT," + // 2: createTime
            "\"CONTENT\" TEXT," + // 3: content
            "\"IS_LIKE\" INTEGER NOT NULL ," + // 4: isLike
            "\"VIDEO_PATH\" TEXT," + // 5: videoPath
            "\"VIDEO_COVER_PATH\" TEXT," + // 6: videoCoverPath
            "\"MIN_TIMESTAMP\" TEXT," + // 7: minTimestamp
            "\"MAX_TIMESTAMP\" TEXT," + // 8: maxTimestamp
            "\"FAVORS_DATA\" TEXT," + // 9: favorsData
            "\"COMMENTS_DATA\" TEXT," + // 10: commentsData
            "\"FROM_ME\" INTEGER NOT NULL ," + // 11: fromMe
            "\"SENDER_INFO\" TEXT," + // 12: senderInfo
            "\"SENDER_ID\" TEXT," + // 13: senderId
            "\"PICTURE_PATH_DATA\" TEXT," + // 14: picturePathData
            "\"DATA_STATE\" INTEGER);"); // 15: dataState
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATUS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public String getKey(StatusEntity entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getStatusId() : null;
    }

    @Override
    protected final String updateKeyAfterInsert(StatusEntity entity, long l) {
        // The row id l is ignored: the key is the text STATUS_ID the entity already had, so
        // nothing is copied back from the insert.
        return entity.getStatusId();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor, so the key is read from
        // the column at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** Binds the entity's columns to the statement; null fields stay NULL. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StatusEntity entity) {
        // Statements are reused between rows, and a null field binds nothing. Clearing first makes
        // that column NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();

        String statusId = entity.getStatusId();
        if (statusId != null) {
            stmt.bindString(1, statusId);
        }

        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(2, schoolId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        // Booleans are bound every time, as 1 or 0, because their columns reject NULL.
        stmt.bindLong(5, entity.getIsLike() ? 1L : 0L);

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(6, videoPath);
        }

        String videoCoverPath = entity.getVideoCoverPath();
        if (videoCoverPath != null) {
            stmt.bindString(7, videoCoverPath);
        }

        String minTimestamp = entity.getMinTimestamp();
        if (minTimestamp != null) {
            stmt.bindString(8, minTimestamp);
        }

        String maxTimestamp = entity.getMaxTimestamp();
        if (maxTimestamp != null) {
            stmt.bindString(9, maxTimestamp);
        }

        String favorsData = entity.getFavorsData();
        if (favorsData != null) {
            stmt.bindString(10, favorsData);
        }

        String commentsData = entity.getCommentsData();
        if (commentsData != null) {
            stmt.bindString(11, commentsData);
        }

        stmt.bindLong(12, entity.getFromMe() ? 1L : 0L);

        String senderInfo = entity.getSenderInfo();
        if (senderInfo != null) {
            stmt.bindString(13, senderInfo);
        }

        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(14, senderId);
        }

        String picturePathData = entity.getPicturePathData();
        if (picturePathData != null) {
            stmt.bindString(15, picturePathData);
        }

        DATA_STATE dataState = entity.getDataState();
        if (dataState != null) {
            // The converter's integer goes to index 16, which is ordinal 15 plus 1; a null state
            // leaves the column NULL.
            stmt.bindLong(16, dataStateConvert.convertToDatabaseValue(dataState));
        }
    }

    /** Binds the entity's columns to the statement. */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, StatusEntity entity) {
        // This overload repeats the SQLiteStatement version against greenDAO's DatabaseStatement
        // wrapper. The two must bind the same indexes, so a column change has to be made in both.
        stmt.clearBindings();

        String statusId = entity.getStatusId();
        if (statusId != null) {
            stmt.bindString(1, statusId);
        }

        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(2, schoolId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        // As in the other overload, isLike is always bound, as 1 for true and 0 for false.
        stmt.bindLong(5, entity.getIsLike() ? 1L : 0L);

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(6, videoPath);
        }

        String videoCoverPath = entity.getVideoCoverPath();
        if (videoCoverPath != null) {
            stmt.bindString(7, videoCoverPath);
        }

        String minTimestamp = entity.getMinTimestamp();
        if (minTimestamp != null) {
            stmt.bindString(8, minTimestamp);
        }

        String maxTimestamp = entity.getMaxTimestamp();
        if (maxTimestamp != null) {
            stmt.bindString(9, maxTimestamp);
        }

        String favorsData = entity.getFavorsData();
        if (favorsData != null) {
            stmt.bindString(10, favorsData);
        }

        String commentsData = entity.getCommentsData();
        if (commentsData != null) {
            stmt.bindString(11, commentsData);
        }

        stmt.bindLong(12, entity.getFromMe() ? 1L : 0L);

        String senderInfo = entity.getSenderInfo();
        if (senderInfo != null) {
            stmt.bindString(13, senderInfo);
        }

        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(14, senderId);
        }

        String picturePathData = entity.getPicturePathData();
        if (picturePathData != null) {
            stmt.bindString(15, picturePathData);
        }

        DATA_STATE dataState = entity.getDataState();
        if (dataState != null) {
            // Same conversion and index as the other overload; a null dataState leaves column 16
            // NULL.
            stmt.bindLong(16, dataStateConvert.convertToDatabaseValue(dataState));
        }
    }

    @Override
    public StatusEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which is the column order. Nullable text
        // columns are checked with isNull so that a NULL comes back as null and not as an empty
        // string. Booleans are read with getShort and compared to 0, so a stored 1 gives true.
        // DATA_STATE is converted only when the column is not NULL.
        StatusEntity entity = new StatusEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // statusId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // schoolId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getShort(offset + 4) != 0, // isLike
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoCoverPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // minTimestamp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // maxTimestamp
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // favorsData
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // commentsData
            cursor.getShort(offset + 11) != 0, // fromMe
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // senderInfo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // senderId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // picturePathData
            cursor.isNull(offset + 15) ? null : dataStateConvert.convertToEntityProperty(cursor.getInt(offset + 15)) // dataState
        );
        // Returns a new object for each call; no existing entity is filled in.
        return entity;
    }

    @Override
    protected final void readEntity(Cursor cursor, StatusEntity entity, int offset) {
        throw new UnsupportedOperationException(); // only refresh() calls this; nothing in the app does
    }

    @Override
    protected final boolean hasKey(StatusEntity entity) {
        // An entity without a statusId counts as having no key.
        return entity.getStatusId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
