// Stand-in for DBFlow 4.0.0-beta (com.github.Raizlabs.DBFlow, JitPack only): maps each model class to its database.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {

    final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databases.put(table, databaseDefinition);
    }
}
