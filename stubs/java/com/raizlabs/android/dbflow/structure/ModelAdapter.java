// Stand-in for DBFlow 4.0.0-beta (com.github.Raizlabs.DBFlow, JitPack only): per-table adapter (generated subclasses);
// save = INSERT OR REPLACE with the generated insert statement, delete = by primary key.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * save swaps INSERT for INSERT OR REPLACE in the compiled query, so a row with the same key is
 * overwritten, while DBFlow checks exists() and then updates or inserts. bindToInsertValues,
 * bindToStatement and exists are never called here.
 */
public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract Property getProperty(String columnName);

    public abstract String getCreationQuery();

    public abstract String getCompiledStatementQuery();

    public abstract T newInstance();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public boolean save(T model) {
        SQLiteStatement statement = databaseDefinition.getWritableDatabase().database
                .compileStatement(getCompiledStatementQuery().replaceFirst("INSERT", "INSERT OR REPLACE"));
        try {
            bindToInsertStatement(new DatabaseStatement(statement), model, 0);
            return statement.executeInsert() != -1;
        } finally {
            statement.close();
        }
    }

    public boolean delete(T model) {
        return databaseDefinition.getWritableDatabase().database
                .delete(getTableName(), getPrimaryConditionClause(model).getQuery(), null) > 0;
    }
}
