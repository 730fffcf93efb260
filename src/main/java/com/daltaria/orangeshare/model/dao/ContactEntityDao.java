/*
 * Maps ContactEntity to the eight-column CONTACT_ENTITY table for greenDAO, keyed by the USER_ID
 * text. On writes, bindStatement or bindDatabaseStatement turn the role type and data state enums
 * into column values through two converter fields. On reads, readEntity applies the same
 * converters in reverse. Fields left null are not bound and come back as null. The primary key
 * always comes from the entity and never from the SQLite row id.
 */
package com.daltaria.orangeshare.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltaria.orangeshare.convert.DataStateConvert;
import com.daltaria.orangeshare.convert.UserTypeConvert;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.enums.DATA_STATE;
import com.daltaria.orangeshare.enums.USER_TYPE;

import org.greenrobot.greendao.Property;

/** 
 * DAO for table "CONTACT_ENTITY".
*/
public class ContactEntityDao extends org.greenrobot.greendao.AbstractDao<ContactEntity, String> {

    public static final String TABLENAME = "CONTACT_ENTITY";

    /**
     * Properties of entity ContactEntity.
     */
    public static class Properties {
        /**
         * The true flag on ordinal 0 makes USER_ID the primary key; DataState is declared Integer
         * because it is stored as the converter's integer, not as the enum.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property HeadIcon = new Property(2, String.class, "headIcon", false, "HEAD_ICON");
        public final static Property PhoneNumber = new Property(3, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property Tag = new Property(4, String.class, "tag", false, "TAG");
        public final static Property RoleType = new Property(5, String.class, "roleType", false, "ROLE_TYPE");
        public final static Property DataState = new Property(6, Integer.class, "dataState", false, "DATA_STATE");
        public final static Property PingYin = new Property(7, String.class, "pingYin", false, "PING_YIN");
    }

    /**
     * Converts USER_TYPE to the string kept in ROLE_TYPE and back; both binders and readEntity use
     * it.
     */
    private final UserTypeConvert userTypeConvert = new UserTypeConvert();

    /**
     * Converts DATA_STATE to and from the integer kept in the DATA_STATE column.
     */
    private final DataStateConvert dataStateConvert = new DataStateConvert();

    public ContactEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS follows CREATE TABLE, so the call is harmless when
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There are eight columns in this order. readEntity reads column n at offset + n and the
        // binders use index n + 1, so DATA_STATE is offset + 6 and index 7. Keep Properties, this
        // list, both binders and readEntity in the same order.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_ENTITY\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"HEAD_ICON\" TEXT," + // 2: headIcon
                "\"PHONE_NUMBER\" TEXT," + // 3: phoneNumber
                "\"TAG\" TEXT," + // 4: tag
                "\"ROLE_TYPE\" TEXT," + // 5: roleType
                "\"DATA_STATE\" INTEGER," + // 6: dataState
                "\"PING_YIN\" TEXT);"); // 7: pingYin
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true the drop is skipped without an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public String getKey(ContactEntity object) {
        return extractKey(object);
    }

    @Override
    protected String updateKeyAfterInsert(ContactEntity object, long rowId) {
        // rowId is unused; the row's identity is the userId that is already on the entity.
        return extractKeyForId(object, rowId);
    }

    public String readKey(Cursor cursor, int offset) {
        // Reads only USER_ID at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public String extractKey(ContactEntity entity) {
        // A null entity yields a null key instead of an exception, which hasKey relies on.
        return entity != null ? entity.getUserId() : null;
    }

    protected final String extractKeyForId(ContactEntity entity, long rowId) {
        return entity.getUserId();
    }

	@Override
	public boolean hasKey(ContactEntity entity) {
		return extractKey(entity) != null;
	}

	@Override
	public void readEntity(Cursor cursor, ContactEntity entity, int offset) {
		throw new UnsupportedOperationException(); // only refresh() calls this; nothing in the app does
	}

    @Override
    protected void bindValues(SQLiteStatement stmt, ContactEntity object) {
         bindStatement(stmt, object);
    }

    @SuppressWarnings("unchecked")
    protected final void bindStatement(SQLiteStatement stmt, ContactEntity entity) {
		// Clearing first keeps the previous entity's values on a reused statement out of this one;
		// each null field below stays unbound and is written as NULL.
		stmt.clearBindings();
 
		String userId = entity.getUserId();
		if (userId != null) {
			stmt.bindString(1, userId);
		}
 
		String userName = entity.getUserName();
		if (userName != null) {
			stmt.bindString(2, userName);
		}
 
		String headIcon = entity.getHeadIcon();
		if (headIcon != null) {
			stmt.bindString(3, headIcon);
		}
 
		String phoneNumber = entity.getPhoneNumber();
		if (phoneNumber != null) {
			stmt.bindString(4, phoneNumber);
		}
 
		String tag = entity.getTag();
		if (tag != null) {
			stmt.bindString(5, tag);
		}
 
		USER_TYPE roleType = entity.getRoleType();
		if (roleType != null) {
			// Only a non-null role type reaches the converter, so the converter never receives
			// null.
			stmt.bindString(6, userTypeConvert.convertToDatabaseValue(roleType));
		}
 
		DATA_STATE dataState = entity.getDataState();
		if (dataState != null) {
			// The converter's Integer is unboxed and widened to long here; the DatabaseStatement
			// binder calls intValue() and binds the same number.
			stmt.bindLong(7, dataStateConvert.convertToDatabaseValue(dataState));
		}

		String pingYin = entity.getPingYin();
		if (pingYin != null) {
			stmt.bindString(8, pingYin);
		}
	}



    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, ContactEntity object) {
         bindDatabaseStatement(stmt, object);
    }

    @SuppressWarnings("unchecked")
    protected final void bindDatabaseStatement(org.greenrobot.greendao.database.DatabaseStatement stmt, ContactEntity entity) {
		// Uses the same parameter order as bindStatement; this variant serves greenDAO's
		// DatabaseStatement wrapper instead of the Android statement.
		stmt.clearBindings();
 
		String userId = entity.getUserId();
		if (userId != null) {
			stmt.bindString(1, userId);
		}
 
		String userName = entity.getUserName();
		if (userName != null) {
			stmt.bindString(2, userName);
		}
 
		String headIcon = entity.getHeadIcon();
		if (headIcon != null) {
			stmt.bindString(3, headIcon);
		}
 
		String phoneNumber = entity.getPhoneNumber();
		if (phoneNumber != null) {
			stmt.bindString(4, phoneNumber);
		}
 
		String tag = entity.getTag();
		if (tag != null) {
			stmt.bindString(5, tag);
		}
 
		USER_TYPE roleType = entity.getRoleType();
		if (roleType != null) {
			stmt.bindString(6, userTypeConvert.convertToDatabaseValue(roleType));
		}
 
		DATA_STATE dataState = entity.getDataState();
		if (dataState != null) {
			stmt.bindLong(7, dataStateConvert.convertToDatabaseValue(dataState).intValue());
		}

		String pingYin = entity.getPingYin();
		if (pingYin != null) {
			stmt.bindString(8, pingYin);
		}
	}



    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    public ContactEntity readEntity(Cursor cursor, int offset) {
		// Each column is null-checked before it is read, so a NULL column gives a null field and
		// the converters run only on stored values.
		ContactEntity entity = new ContactEntity( //
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headIcon
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phoneNumber
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tag
			cursor.isNull(offset + 5) ? null : userTypeConvert.convertToEntityProperty(cursor.getString(offset + 5)), // roleType
			cursor.isNull(offset + 6) ? null : dataStateConvert.convertToEntityProperty(cursor.getInt(offset + 6)) // dataState
		);
		// The constructor takes seven values, so PING_YIN is read separately and set afterwards;
		// without this line pingYin would be null on every load.
		entity.setPingYin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		return entity;
    }
    
}
