/*
 * Maps WelcomeCoverEntity objects to a table of four text columns that has no primary key. Every
 * key method reports that no key exists, so an operation that looks up a row by key has nothing to
 * use for these entities. bindValues writes title, coverImageUrl, startTime and endTime to
 * parameters 1 to 4, and readEntity reads them from the cursor in the same order starting at the
 * given offset. Both bindValues overloads, readEntity, Properties and createTable must keep that
 * order in step.
 */
package com.daltaria.orangeshare.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltaria.orangeshare.entity.WelcomeCoverEntity;

import org.greenrobot.greendao.Property;

/**
 * Void is the key type because there is no key value to hold; every key method returns null.
 */
public class WelcomeCoverEntityDao extends org.greenrobot.greendao.AbstractDao<WelcomeCoverEntity, Void> {

    public static final String TABLENAME = "WELCOME_COVER_ENTITY";

    /**
     * Ordinals 0 to 3 match the column order in createTable, each bind index minus 1 and the
     * readEntity offsets; no property is marked as the primary key.
     */
    public static class Properties {
        public final static Property title = new Property(0, String.class, "title", false, "TITLE");
        public final static Property coverImageUrl = new Property(1, String.class, "coverImageUrl", false, "COVER_IMAGE_URL");
        public final static Property startTime = new Property(2, String.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(3, String.class, "endTime", false, "END_TIME");
    }

    public WelcomeCoverEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is PRIMARY KEY or UNIQUE, so inserting the same cover twice stores two rows.
        // SQLite still gives each row a hidden rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"WELCOME_COVER_ENTITY\" (" +
            "\"TITLE\" TEXT," + // 0: title
            "\"COVER_IMAGE_URL\" TEXT," + // 1: coverImageUrl
            "\"START_TIME\" TEXT," + // 2: startTime
            "\"END_TIME\" TEXT);"); // 3: endTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WELCOME_COVER_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Void getKey(WelcomeCoverEntity entity) {
        return null;
    }

    /** The table has no key column. */
    @Override
    protected final Void updateKeyAfterInsert(WelcomeCoverEntity entity, long l) {
        // The rowid passed in l is dropped as well, so an inserted entity carries nothing that
        // identifies its row afterwards.
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** Binds the entity's columns to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WelcomeCoverEntity entity) {
        // Clearing first makes a null field store NULL rather than the previous entity's value
        // left on the reused statement.
        stmt.clearBindings();

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }

        String coverImageUrl = entity.getCoverImageUrl();
        if (coverImageUrl != null) {
            stmt.bindString(2, coverImageUrl);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(3, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(4, endTime);
        }
    }

    /** Binds the entity's columns to the statement. */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, WelcomeCoverEntity entity) {
        // Same mapping as the SQLiteStatement overload; a change to one must be made in the other.
        stmt.clearBindings();

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }

        String coverImageUrl = entity.getCoverImageUrl();
        if (coverImageUrl != null) {
            stmt.bindString(2, coverImageUrl);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(3, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(4, endTime);
        }
    }

    /** @inheritdoc */
    @Override
    public WelcomeCoverEntity readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, a row ("Spring", NULL, NULL, NULL) gives title "Spring" and null
        // for the three other fields.
        WelcomeCoverEntity entity = new WelcomeCoverEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coverImageUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // startTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // endTime
        );
        return entity;
    }

    @Override
    protected final void readEntity(Cursor cursor, WelcomeCoverEntity entity, int offset) {
        throw new UnsupportedOperationException(); // only refresh() calls this; nothing in the app does
    }

    @Override
    protected final boolean hasKey(WelcomeCoverEntity entity) {
        // false tells greenDAO that no entity of this type has a key, so save() always inserts a
        // new row.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true makes insert call updateKeyAfterInsert above, which returns null here.
        return true;
    }

}
