// Stand-in for DBFlow 4.0.0-beta (com.github.Raizlabs.DBFlow, JitPack only): SELECT <columns>, waiting for its table.
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String columns;

    Select(String columns) {
        this.columns = columns;
    }

    public <T> Where<T> from(Class<T> table) {
        return new Where<>(columns, table);
    }
}
