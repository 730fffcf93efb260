/*
 * Defines the schema version and the set of entity tables, and builds DaoSession objects over one
 * open database. A helper creates every table through createAllTables when the database is first
 * created. UpgradeOpenHelper instead drops every table and then recreates them, so stored rows do
 * not survive a version change. The constructor registers each DAO class so that its config is in
 * daoConfigMap, which newSession hands to DaoSession. A DAO class must be registered here and also
 * listed in both the create and drop methods, or its config or its table is absent.
 */
package com.daltaria.orangeshare.model.dao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSchema extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Raising this value makes the open helper call onUpgrade on a database stored at a lower
     * version, and with UpgradeOpenHelper that wipes every row.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        ConfigEntityDao.createTable(db, ifNotExists);
        ContactEntityDao.createTable(db, ifNotExists);
        NoticeEntityDao.createTable(db, ifNotExists);
        StatusEntityDao.createTable(db, ifNotExists);
        StatusMessageEntityDao.createTable(db, ifNotExists);
        WelcomeCoverEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        ConfigEntityDao.dropTable(db, ifExists);
        ContactEntityDao.dropTable(db, ifExists);
        NoticeEntityDao.dropTable(db, ifExists);
        StatusEntityDao.dropTable(db, ifExists);
        StatusMessageEntityDao.dropTable(db, ifExists);
        WelcomeCoverEntityDao.dropTable(db, ifExists);
    }
    
    public static abstract class BaseOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /** Creates all tables of the schema. */
        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is passed because on first creation no table can exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class UpgradeOpenHelper extends BaseOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Runs only after the drops, so each CREATE TABLE meets a database without that table.
            onCreate(db);
        }
    }

    public DaoSchema(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ConfigEntityDao.class);
        registerDaoClass(ContactEntityDao.class);
        registerDaoClass(NoticeEntityDao.class);
        registerDaoClass(StatusEntityDao.class);
        registerDaoClass(StatusMessageEntityDao.class);
        registerDaoClass(WelcomeCoverEntityDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
