// Stand-in for DBFlow 4.0.0-beta (com.github.Raizlabs.DBFlow, JitPack only): a table column; eq() renders the value
// as an SQL literal. toString() is the quoted column name.
package com.raizlabs.android.dbflow.sql.language.property;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

public class Property<T> implements IProperty {

    private final String name;

    public Property(Class<?> table, String columnName) {
        name = QueryBuilder.quoteIfNeeded(columnName);
    }

    public SQLOperator eq(T value) {
        String literal = value == null ? null : value instanceof Boolean ? ((Boolean) value ? "1" : "0")
                : value instanceof Number ? value.toString() : DatabaseUtils.sqlEscapeString(value.toString());
        return () -> literal == null ? name + " IS NULL" : name + "=" + literal;
    }

    @Override
    public String toString() {
        return name;
    }
}
