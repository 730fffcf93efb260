// Stand-in for DBFlow 4.0.0-beta (com.github.Raizlabs.DBFlow, JitPack only): entry point; loads the generated
// DatabaseHolder by name and finds each table's database and adapter.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * For a class with no database, lookups here give null, or a NullPointerException in
 * getModelAdapter, where DBFlow throws its configuration error.
 */
public final class FlowManager {

    private static Context context;
    private static DatabaseHolder holder;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        try {
            holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("GeneratedDatabaseHolder not found", e);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return holder.databases.get(table);
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).modelAdapters.get(table);
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }
}
