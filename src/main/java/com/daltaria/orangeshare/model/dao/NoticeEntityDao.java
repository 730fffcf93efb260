/*
 * Maps NoticeEntity to the seventeen-column NOTICE_ENTITY table for greenDAO, keyed by the
 * NOTICE_ID text. Column n is read from the cursor at offset + n and bound as statement parameter
 * n + 1. Properties, createTable, both binders and readEntity all follow that one order. The two
 * boolean flags are stored as 0 or 1, the data state goes through DataStateConvert, and the class
 * and teacher id lists go through ListStringConvert; every other field is plain text. The entity's
 * own noticeId is its identity, not the SQLite row id.
 */
package com.daltaria.orangeshare.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltaria.orangeshare.convert.DataStateConvert;
import com.daltaria.orangeshare.convert.ListStringConvert;
import com.daltaria.orangeshare.entity.NoticeEntity;
import com.daltaria.orangeshare.enums.DATA_STATE;

import java.util.List;

import org.greenrobot.greendao.Property;

/** 
 * DAO for table "NOTICE_ENTITY".
*/
public class NoticeEntityDao extends org.greenrobot.greendao.AbstractDao<NoticeEntity, String> {

    /**
     * TABLENAME matches the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "NOTICE_ENTITY";

    /**
     * Properties of entity NoticeEntity.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag is the primary key; each ordinal equals the column's
         * position in createTable.
         */
        public final static Property NoticeId = new Property(0, String.class, "noticeId", true, "NOTICE_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property createTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property SchoolId = new Property(4, String.class, "schoolId", false, "SCHOOL_ID");
        /**
         * NeedPublish and needAck are primitive booleans, so their columns are INTEGER NOT NULL
         * and are always bound.
         */
        public final static Property NeedPublish = new Property(5, boolean.class, "needPublish", false, "NEED_PUBLISH");
        public final static Property needAck = new Property(6, boolean.class, "needAck", false, "NEED_ACK");
        public final static Property SenderId = new Property(7, String.class, "senderId", false, "SENDER_ID");
        public final static Property SenderName = new Property(8, String.class, "senderName", false, "SENDER_NAME");
        public final static Property SenderTag = new Property(9, String.class, "senderTag", false, "SENDER_TAG");
        public final static Property ReadUserInfo = new Property(10, String.class, "readUserInfo", false, "READ_USER_INFO");
        public final static Property UnreadUserInfo = new Property(11, String.class, "unreadUserInfo", false, "UNREAD_USER_INFO");
        public final static Property targetId = new Property(12, String.class, "targetId", false, "TARGET_ID");
        public final static Property LogoUrl = new Property(13, String.class, "logoUrl", false, "LOGO_URL");
        /**
         * Declared Integer because DATA_STATE holds the converter's integer rather than the enum.
         */
        public final static Property DataState = new Property(14, Integer.class, "dataState", false, "DATA_STATE");
        /**
         * Both list properties are typed String because each list is stored as one converted TEXT
         * value.
         */
        public final static Property ClassIds = new Property(15, String.class, "classIds", false, "CLASS_IDS");
        public final static Property TeacherIds = new Property(16, String.class, "teacherIds", false, "TEACHER_IDS");
    }

    /**
     * Converts DATA_STATE to and from its stored integer; both binders and readEntity use it.
     */
    private final DataStateConvert dataStateConvert = new DataStateConvert();

    /**
     * classIds and teacherIds each have their own converter instance, and each converter turns a
     * List<String> into one TEXT value and back.
     */
    private final ListStringConvert classIdsConvert = new ListStringConvert();

    private final ListStringConvert teacherIdsConvert = new ListStringConvert();

    public NoticeEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so repeating it on an
        // existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE_ENTITY\" (" + //
                "\"NOTICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: noticeId
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"CREATE_TIME\" TEXT," + // 3: createTime
                "\"SCHOOL_ID\" TEXT," + // 4: schoolId
                "\"NEED_PUBLISH\" INTEGER NOT NULL ," + // 5: needPublish
                "\"NEED_ACK\" INTEGER NOT NULL ," + // 6: needAck
                "\"SENDER_ID\" TEXT," + // 7: senderId
                "\"SENDER_NAME\" TEXT," + // 8: senderName
                "\"SENDER_TAG\" TEXT," + // 9: senderTag
                "\"READ_USER_INFO\" TEXT," + // 10: readUserInfo
                "\"UNREAD_USER_INFO\" TEXT," + // 11: unreadUserInfo
                "\"TARGET_ID\" TEXT," + // 12: targetId
                "\"LOGO_URL\" TEXT," + // 13: logoUrl
                "\"DATA_STATE\" INTEGER," + // 14: dataState
                "\"CLASS_IDS\" TEXT," + // 15: classIds
                "\"TEACHER_IDS\" TEXT);"); // 16: teacherIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added, so dropping an absent table raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public String getKey(NoticeEntity object) {
        return extractKey(object);
    }

    @Override
    protected String updateKeyAfterInsert(NoticeEntity object, long rowId) {
        // rowId is ignored because the key is the text noticeId that is already set on the entity.
        return extractKeyForId(object, rowId);
    }

    public String readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0, NOTICE_ID; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public String extractKey(NoticeEntity entity) {
        // Returns null for a null entity instead of throwing, which lets hasKey answer false for
        // it.
        return entity != null ? entity.getNoticeId() : null;
    }

    protected final String extractKeyForId(NoticeEntity entity, long rowId) {
        return entity.getNoticeId();
    }

	@Override
	public boolean hasKey(NoticeEntity entity) {
		// Returns false when the entity or its noticeId is null.
		return extractKey(entity) != null;
	}

	@Override
	public void readEntity(Cursor cursor, NoticeEntity entity, int offset) {
		throw new UnsupportedOperationException(); // only refresh() calls this; nothing in the app does
	}

    @Override
    protected void bindValues(SQLiteStatement stmt, NoticeEntity object) {
         bindStatement(stmt, object);
    }

    @SuppressWarnings("unchecked")
    protected final void bindStatement(SQLiteStatement stmt, NoticeEntity entity) {
		// Clearing first removes values bound for a previous entity; each null field below is left
		// unbound and is written as NULL.
		stmt.clearBindings();
 
		// noticeId must be set before an insert because NOTICE_ID is declared NOT NULL.
		String noticeId = entity.getNoticeId();
		if (noticeId != null) {
			stmt.bindString(1, noticeId);
		}
 
		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(2, title);
		}
 
		String content = entity.getContent();
		if (content != null) {
			stmt.bindString(3, content);
		}
 
		String createTime = entity.getCreateTime();
		if (createTime != null) {
			stmt.bindString(4, createTime);
		}
 
		String schoolId = entity.getSchoolId();
		if (schoolId != null) {
			stmt.bindString(5, schoolId);
		}
		// These are bound without a null check because the NOT NULL columns always need a value:
		// true becomes 1 and false becomes 0.
		stmt.bindLong(6, entity.getNeedPublish() ? 1L: 0L);
		// For example, needAck true binds 1L as parameter 7; readEntity reads column offset + 6,
		// sees 1 != 0 and restores true.
		stmt.bindLong(7, entity.getNeedAck() ? 1L: 0L);
 
		String senderId = entity.getSenderId();
		if (senderId != null) {
			stmt.bindString(8, senderId);
		}
 
		String senderName = entity.getSenderName();
		if (senderName != null) {
			stmt.bindString(9, senderName);
		}
 
		String senderTag = entity.getSenderTag();
		if (senderTag != null) {
			stmt.bindString(10, senderTag);
		}
 
		// readUserInfo and unreadUserInfo are stored as the text given; no converter touches them.
		String readUserInfo = entity.getReadUserInfo();
		if (readUserInfo != null) {
			stmt.bindString(11, readUserInfo);
		}
 
		String unreadUserInfo = entity.getUnreadUserInfo();
		if (unreadUserInfo != null) {
			stmt.bindString(12, unreadUserInfo);
		}
 
		String targetId = entity.getTargetId();
		if (targetId != null) {
			stmt.bindString(13, targetId);
		}
 
		String logoUrl = entity.getLogoUrl();
		if (logoUrl != null) {
			stmt.bindString(14, logoUrl);
		}
 
		// DATA_STATE is column 14, so it binds as parameter 15 and is read at offset + 14.
		DATA_STATE dataState = entity.getDataState();
		if (dataState != null) {
			// The Integer from the converter is unboxed and widened to long; bindDatabaseStatement
			// passes intValue() and binds the same number.
			stmt.bindLong(15, dataStateConvert.convertToDatabaseValue(dataState));
		}
 
		List<String> classIds = entity.getClassIds();
		if (classIds != null) {
			// The whole list goes into one TEXT column through its converter; a null list stays
			// unbound and is stored as NULL.
			stmt.bindString(16, classIdsConvert.convertToDatabaseValue(classIds));
		}
 
		List<String> teacherIds = entity.getTeacherIds();
		// teacherIds uses its own converter instance but the same conversion as classIds;
		// parameter 17 is the last of the seventeen.
		if (teacherIds != null) {
			stmt.bindString(17, teacherIdsConvert.convertToDatabaseValue(teacherIds));
		}
	}



    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, NoticeEntity object) {
         bindDatabaseStatement(stmt, object);
    }

    @SuppressWarnings("unchecked")
    protected final void bindDatabaseStatement(org.greenrobot.greendao.database.DatabaseStatement stmt, NoticeEntity entity) {
		// Mirrors bindStatement parameter for parameter, for greenDAO's DatabaseStatement wrapper
		// rather than the Android SQLiteStatement.
		stmt.clearBindings();
 
		String noticeId = entity.getNoticeId();
		if (noticeId != null) {
			stmt.bindString(1, noticeId);
		}
 
		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(2, title);
		}
 
		String content = entity.getContent();
		if (content != null) {
			stmt.bindString(3, content);
		}
 
		String createTime = entity.getCreateTime();
		if (createTime != null) {
			stmt.bindString(4, createTime);
		}
 
		String schoolId = entity.getSchoolId();
		if (schoolId != null) {
			stmt.bindString(5, schoolId);
		}
		stmt.bindLong(6, entity.getNeedPublish() ? 1L: 0L);
		stmt.bindLong(7, entity.getNeedAck() ? 1L: 0L);
 
		String senderId = entity.getSenderId();
		if (senderId != null) {
			stmt.bindString(8, senderId);
		}
 
		String senderName = entity.getSenderName();
		if (senderName != null) {
			stmt.bindString(9, senderName);
		}
 
		String senderTag = entity.getSenderTag();
		if (senderTag != null) {
			stmt.bindString(10, senderTag);
		}
 
		String readUserInfo = entity.getReadUserInfo();
		if (readUserInfo != null) {
			stmt.bindString(11, readUserInfo);
		}
 
		String unreadUserInfo = entity.getUnreadUserInfo();
		if (unreadUserInfo != null) {
			stmt.bindString(12, unreadUserInfo);
		}
 
		String targetId = entity.getTargetId();
		if (targetId != null) {
			stmt.bindString(13, targetId);
		}
 
		String logoUrl = entity.getLogoUrl();
		if (logoUrl != null) {
			stmt.bindString(14, logoUrl);
		}
 
		DATA_STATE dataState = entity.getDataState();
		if (dataState != null) {
			stmt.bindLong(15, dataStateConvert.convertToDatabaseValue(dataState).intValue());
		}
 
		List<String> classIds = entity.getClassIds();
		if (classIds != null) {
			stmt.bindString(16, classIdsConvert.convertToDatabaseValue(classIds));
		}
 
		List<String> teacherIds = entity.getTeacherIds();
		if (teacherIds != null) {
			stmt.bindString(17, teacherIdsConvert.convertToDatabaseValue(teacherIds));
		}
	}



    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    public NoticeEntity readEntity(Cursor cursor, int offset) {
		// Arguments follow the column order, and nullable columns are null-checked before the
		// converters run, so a NULL column becomes a null field. The two flags are read with
		// getShort(...) != 0 and skip the null check because their columns are NOT NULL.
		NoticeEntity entity = new NoticeEntity( //
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // noticeId
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createTime
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // schoolId
			cursor.getShort(offset + 5) != 0, // needPublish
			cursor.getShort(offset + 6) != 0, // needAck
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // senderId
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // senderName
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // senderTag
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // readUserInfo
			cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // unreadUserInfo
			cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // targetId
			cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // logoUrl
			cursor.isNull(offset + 14) ? null : dataStateConvert.convertToEntityProperty(cursor.getInt(offset + 14)), // dataState
			cursor.isNull(offset + 15) ? null : classIdsConvert.convertToEntityProperty(cursor.getString(offset + 15)), // classIds
			cursor.isNull(offset + 16) ? null : teacherIdsConvert.convertToEntityProperty(cursor.getString(offset + 16)) // teacherIds
		);
		// The constructor builds the entity completely; unlike ContactEntityDao, no setter call
		// follows it.
		return entity;
    }
    
}
