// Stand-in for DBFlow 4.0.0-beta (com.github.Raizlabs.DBFlow, JitPack only): SELECT ... FROM <table> WHERE ..., run on
// the table's SQLite database (From and Where folded into this one class).
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Offers only hasData and querySingle, without DBFlow's ordering, grouping or list queries.
 * hasData always counts rows with COUNT(*), whatever columns were selected, while querySingle adds
 * LIMIT 1 and loads the first row.
 */
public class Where<T> {

    private final String columns;
    private final Class<T> table;
    private final OperatorGroup conditions = OperatorGroup.clause();

    Where(String columns, Class<T> table) {
        this.columns = columns;
        this.table = table;
    }

    public Where<T> where(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            conditions.and(operator);
        }
        return this;
    }

    private String fromWhere() {
        String where = conditions.getQuery();
        return " FROM " + FlowManager.getModelAdapter(table).getTableName() + (where.isEmpty() ? "" : " WHERE " + where);
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return DatabaseUtils.longForQuery(wrapper.database, "SELECT COUNT(*)" + fromWhere(), null) > 0;
    }

    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        Cursor cursor = FlowManager.getWritableDatabaseForTable(table).database
                .rawQuery("SELECT " + columns + fromWhere() + " LIMIT 1", null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }
}
