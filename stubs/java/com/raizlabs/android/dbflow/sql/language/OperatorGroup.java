// Stand-in for DBFlow 4.0.0-beta (com.github.Raizlabs.DBFlow, JitPack only): conditions joined with AND.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins conditions only with AND and adds no parentheses, unlike DBFlow's group, which also offers
 * or().
 */
public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder();
        for (SQLOperator condition : conditions) {
            query.append(query.length() == 0 ? "" : " AND ").append(condition.getQuery());
        }
        return query.toString();
    }
}
