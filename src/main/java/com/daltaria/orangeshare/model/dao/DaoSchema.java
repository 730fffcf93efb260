package com.daltaria.orangeshare.model.dao;

import android.content.Context;
import android.util.Log;

import org.b.a.b.d;

public class DaoSchema extends org.b.a.b_2 {
    /**
     * The upgrade method below drops every table whatever the old version was, so changing this
     * number discards all stored rows once that path runs.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.b.a.a.a_2 db, boolean ifNotExists) {
        // A new entity DAO has to be listed here, in dropAllTables, in the constructor and in
        // DaoSession, or its table or config is absent.
        ConfigEntityDao.createTable(db, ifNotExists);
        ContactEntityDao.createTable(db, ifNotExists);
        NoticeEntityDao.createTable(db, ifNotExists);
        StatusEntityDao.createTable(db, ifNotExists);
        StatusMessageEntityDao.createTable(db, ifNotExists);
        WelcomeCoverEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.b.a.a.a_2 db, boolean ifExists) {
        ConfigEntityDao.dropTable(db, ifExists);
        ContactEntityDao.dropTable(db, ifExists);
        NoticeEntityDao.dropTable(db, ifExists);
        StatusEntityDao.dropTable(db, ifExists);
        StatusMessageEntityDao.dropTable(db, ifExists);
        WelcomeCoverEntityDao.dropTable(db, ifExists);
    }
    
    public static abstract class BaseOpenHelper extends org.b.a.a.b {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /** Creates all tables of the schema. */
        @Override
        public void a(org.b.a.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false here, so creation fails if any of these tables already exists.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class UpgradeOpenHelper extends BaseOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void a(org.b.a.a.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps a table absent from the older schema from aborting the drop.
            dropAllTables(db, true);
            // Recreates the tables at the current version; they start empty.
            a(db);
        }
    }

    public DaoSchema(org.b.a.a.a_2 db) {
        super(db, SCHEMA_VERSION);
        a(ConfigEntityDao.class);
        a(ContactEntityDao.class);
        a(NoticeEntityDao.class);
        a(StatusEntityDao.class);
        a(StatusMessageEntityDao.class);
        a(WelcomeCoverEntityDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(a, d.Session, c);
    }
    
}
