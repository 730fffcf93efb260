package com.raizlabs.android.dbflow.config;

/**
 * Registers every database of the app. FlowManager.init loads this class by name.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        new BasicDatabasebasic_database_Database(this);
        new FileDatabasefile_database_Database(this);
    }
}
