// Stand-in for DBFlow 4.0.0-beta (com.github.Raizlabs.DBFlow, JitPack only): quoting of column names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
