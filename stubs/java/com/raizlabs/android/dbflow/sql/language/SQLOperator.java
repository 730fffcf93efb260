// Stand-in for DBFlow 4.0.0-beta (com.github.Raizlabs.DBFlow, JitPack only): a condition rendered as SQL text.
package com.raizlabs.android.dbflow.sql.language;

public interface SQLOperator {

    String getQuery();
}
