/*
 * Describes the DBFlow database "basic_database" (version 1, file-backed) and registers its one
 * table, UserEntity, with the shared DatabaseHolder when the class is constructed.
 */
package com.raizlabs.android.dbflow.config;

import com.daltaria.db.database.BasicDatabase;
import com.daltaria.db.entity.UserEntity;
import com.daltaria.db.entity.UserEntity_Table;

/**
 * Contains the data for the database.
 */
public final class BasicDatabasebasic_database_Database extends DatabaseDefinition {
    public BasicDatabasebasic_database_Database(DatabaseHolder holder) {
        // Tells the holder to route UserEntity lookups to this definition; it must be called once
        // per table the database owns.
        holder.putDatabaseForTable(UserEntity.class, this);

          // Stores both the name-to-class lookup and the table adapter, so the model can be
          // resolved by table name or by class.
          modelTableNames.put("UserEntity", UserEntity.class);
          modelAdapters.put(UserEntity.class, new UserEntity_Table(holder, this));


    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return BasicDatabase.class;
    }

    /**
     * Foreign keys, backups and consistency checks are all turned off for this database.
     */
    @Override
    public final boolean isForeignKeysSupported() {
        return false;
    }

    @Override
    public final boolean backupEnabled() {
        return false;
    }

    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    @Override
    public final int getDatabaseVersion() {
        return 1;
    }

    @Override
    public final String getDatabaseName() {
        return "basic_database";
    }

    @Override
    public final boolean isInMemory() {
        return false;
    }
}
