/*
 * Maps ConfigEntity to a two-column SQLite table through greenDAO: a TEXT primary key and a
 * nullable TEXT value. AbstractDao calls the bind methods to fill insert and update statements,
 * and calls readEntity or readKey to turn cursor rows back into objects. The key is the entity's
 * own string, so the SQLite row id plays no part in identity.
 */
package com.daltaria.orangeshare.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltaria.orangeshare.entity.ConfigEntity;

import org.greenrobot.greendao.Property;

public class ConfigEntityDao extends org.greenrobot.greendao.AbstractDao<ConfigEntity, String> {

	public static final String TABLENAME = "CONFIG_ENTITY";

	/**
	 * Properties of entity ConfigEntity.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 with the true flag marks KEY as the primary key; the ordinals match the column
		 * order and the cursor order.
		 */
		public final static Property key = new Property(0, String.class, "key", true, "KEY");
		public final static Property value = new Property(1, String.class, "value", false, "VALUE");
	}

	public ConfigEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		// With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "CONFIG_ENTITY", so
		// running it again does not fail.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "\"CONFIG_ENTITY\" (" + //
				"\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
				"\"VALUE\" TEXT);"); // 1: value
	}

	/** Drops the underlying database table. */
	public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG_ENTITY\"";
		db.execSQL(sql);
	}

	@Override
	public String getKey(ConfigEntity object) {
		return extractKey(object);
	}

	@Override
	protected String updateKeyAfterInsert(ConfigEntity object, long rowId) {
		// rowId is ignored because a text primary key is set on the entity before insert and is
		// not assigned by SQLite.
		return extractKeyForId(object, rowId);
	}

	public String readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	public String extractKey(ConfigEntity entity) {
		return entity != null ? entity.getKey() : null;
	}

	protected final String extractKeyForId(ConfigEntity entity, long rowId) {
		return entity.getKey();
	}

    @Override
    protected void bindValues(SQLiteStatement stmt, ConfigEntity object) {
        bindStatement(stmt, object);
    }

    protected final void bindStatement(SQLiteStatement stmt, ConfigEntity entity) {
		// Clearing first stops a reused statement from carrying the previous entity's values; null
		// fields stay unbound and are written as NULL.
		stmt.clearBindings();
 
		String key = entity.getKey();
		if (key != null) {
			stmt.bindString(1, key);
		}
 
		String value = entity.getValue();
		if (value != null) {
			stmt.bindString(2, value);
		}
	}

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, ConfigEntity object) {
         bindDatabaseStatement(stmt, object);
    }

    protected final void bindDatabaseStatement(org.greenrobot.greendao.database.DatabaseStatement stmt, ConfigEntity entity) {
		stmt.clearBindings();
 
		String key = entity.getKey();
		if (key != null) {
			stmt.bindString(1, key);
		}
 
		String value = entity.getValue();
		if (value != null) {
			stmt.bindString(2, value);
		}
	}

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public ConfigEntity readEntity(Cursor cursor, int offset) {
		// offset is where this entity's columns begin in the row: KEY is at offset and VALUE at
		// offset + 1.
		ConfigEntity entity = new ConfigEntity( //
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
		);
		return entity;
    }

	@Override
	public boolean hasKey(ConfigEntity entity) {
		// Returns false for a null entity or a null key, since extractKey returns null for both.
		return extractKey(entity) != null;
	}

	@Override
	public void readEntity(Cursor cursor, ConfigEntity entity, int offset) {
		throw new UnsupportedOperationException(); // only refresh() calls this; nothing in the app does
	}
}
