package com.daltaria.orangeshare.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltaria.orangeshare.entity.ConfigEntity;

import org.b.a.g;

public class ConfigEntityDao extends org.b.a.a_2 {

	public static final String TABLENAME = "CONFIG_ENTITY";

	/**
	 * Properties of entity ConfigEntity.
	 */
	public static class Properties {
		public final static g key = new g(0, String.class, "key", true, "KEY");
		public final static g value = new g(1, String.class, "value", false, "VALUE");
	}

	public ConfigEntityDao(org.b.a.c.a_2 config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(org.b.a.a.a_2 db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// Column order must match readEntity and the binders. Column n is read at offset + n and
		// bound at index n + 1, so VALUE is offset + 1 and index 2.
		db.a("CREATE TABLE " + constraint + "\"CONFIG_ENTITY\" (" + //
				"\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
				"\"VALUE\" TEXT);"); // 1: value
	}

	/** Drops the underlying database table. */
	public static void dropTable(org.b.a.a.a_2 db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG_ENTITY\"";
		db.a(sql);
	}

	@Override
	public Object a(Object object) {
		return extractKey((ConfigEntity) object);
	}

	@Override
	protected Object a(Object object, long rowId) {
		return extractKeyForId((ConfigEntity) object, rowId);
	}

	public String readKey(Cursor cursor, int offset) {
		// The key is the first of this entity's columns, which start at offset in the row.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	public String extractKey(ConfigEntity entity) {
		// A null entity yields a null key instead of throwing.
		return entity != null ? entity.getKey() : null;
	}

	protected final String extractKeyForId(ConfigEntity entity, long rowId) {
		// KEY is a TEXT primary key, so rowId plays no part in the key.
		return entity.getKey();
	}

    @Override
    protected void a(SQLiteStatement stmt, Object object) {
        bindStatement(stmt, (ConfigEntity)object);
    }

    protected final void bindStatement(SQLiteStatement stmt, ConfigEntity entity) {
		// Clearing is needed because null fields below are skipped. Without it, a reused statement
		// would keep the previous entity's values; unbound parameters are written as NULL.
		stmt.clearBindings();
 
		String key = entity.getKey();
		if (key != null) {
			// A null key stays unbound, so NULL goes into the NOT NULL primary key.
			stmt.bindString(1, key);
		}
 
		String value = entity.getValue();
		if (value != null) {
			stmt.bindString(2, value);
		}
	}

    @Override
    protected void a(org.b.a.a.c stmt, Object object) {
         bindDatabaseStatement(stmt, (ConfigEntity)object);
    }

    protected final void bindDatabaseStatement(org.b.a.a.c stmt, ConfigEntity entity) {
		// Same indexes and null skipping as bindStatement, on the other statement type.
		stmt.c();
 
		String key = entity.getKey();
		if (key != null) {
			stmt.a(1, key);
		}
 
		String value = entity.getValue();
		if (value != null) {
			stmt.a(2, value);
		}
	}

    @Override
    protected final boolean a() {
        return true;
    }

    public ConfigEntity readEntity(Cursor cursor, int offset) {
		// Argument order follows the column order. A NULL column becomes a null field.
		ConfigEntity entity = new ConfigEntity( //
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
		);
		return entity;
    }

	@Override
	public Object c(Cursor cursor, int offset) {
		return readKey(cursor, offset);
	}

	@Override
	public Object d(Cursor cursor, int offset) {
		return readEntity(cursor, offset);
	}
}
