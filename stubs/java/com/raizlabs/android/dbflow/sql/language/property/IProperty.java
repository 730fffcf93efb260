// Stand-in for DBFlow 4.0.0-beta (com.github.Raizlabs.DBFlow, JitPack only): a column usable in a select list.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
