/*
 * Describes the DBFlow database "file_database" (version 1, file-backed), which holds two tables:
 * CacheEntity and UploadFileEntity. The constructor registers each table with the shared
 * DatabaseHolder, stores its name-to-class entry and creates its table adapter.
 */
package com.raizlabs.android.dbflow.config;

import com.daltaria.db.database.FileDatabase;
import com.daltaria.db.entity.CacheEntity;
import com.daltaria.db.entity.CacheEntity_Table;
import com.daltaria.db.entity.UploadFileEntity;
import com.daltaria.db.entity.UploadFileEntity_Table;

/**
 * Contains the data for the database.
 */
public final class FileDatabasefile_database_Database extends DatabaseDefinition {
    public FileDatabasefile_database_Database(DatabaseHolder holder) {
        // Each table repeats the same three steps: tell the holder that this definition owns the
        // class, record the table name, and create the adapter with the holder and this
        // definition.
        holder.putDatabaseForTable(CacheEntity.class, this);

          modelTableNames.put("CacheEntity", CacheEntity.class);
          modelAdapters.put(CacheEntity.class, new CacheEntity_Table(holder, this));

        // UploadFileEntity is registered the same way as CacheEntity, so both classes resolve to
        // this one database.
        holder.putDatabaseForTable(UploadFileEntity.class, this);

          modelTableNames.put("UploadFileEntity", UploadFileEntity.class);
          modelAdapters.put(UploadFileEntity.class, new UploadFileEntity_Table(holder, this));


    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return FileDatabase.class;
    }

    /**
     * Foreign keys, backups and consistency checks are all off here, the same as for
     * basic_database.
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
        return "file_database";
    }

    @Override
    public final boolean isInMemory() {
        return false;
    }
}
