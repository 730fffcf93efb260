/*
 * Maps CacheEntity objects to and from the `CacheEntity` SQLite table through the DBFlow
 * ModelAdapter base class. Writes use getCompiledStatementQuery, whose eight placeholders
 * bindToInsertStatement fills in the same column order as ALL_COLUMN_PROPERTIES and
 * getCreationQuery. Reads go through loadFromCursor, which finds each column by name. Rows are
 * identified by urlMD5 alone, which getPrimaryConditionClause turns into the WHERE clause that
 * exists uses.
 */
package com.daltaria.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is generated code. Please do not modify
 */
@SuppressWarnings("NullableProblems")
public final class CacheEntity_Table extends ModelAdapter<CacheEntity> {
  /**
   * Primary Key
   */
  public static final Property<String> urlMD5 = new Property<>(CacheEntity.class, "urlMD5");

  /**
   * Each Property names one column. These static instances are what getProperty returns and what
   * key clauses compare against.
   */
  public static final Property<String> url = new Property<>(CacheEntity.class, "url");

  public static final Property<Long> totalLength = new Property<>(CacheEntity.class, "totalLength");

  public static final Property<Long> cacheLength = new Property<>(CacheEntity.class, "cacheLength");

  public static final Property<String> cacheFileName = new Property<>(CacheEntity.class, "cacheFileName");

  public static final Property<String> cacheFileMD5 = new Property<>(CacheEntity.class, "cacheFileMD5");

  public static final Property<Boolean> isError = new Property<>(CacheEntity.class, "isError");

  public static final Property<Boolean> isComplete = new Property<>(CacheEntity.class, "isComplete");

  /**
   * The order matches the column lists in getCreationQuery and getCompiledStatementQuery and the
   * bind slots in bindToInsertStatement, so a moved or added column must change all of them
   * together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {urlMD5,url,totalLength,cacheLength,cacheFileName,cacheFileMD5,isError,isComplete};

  public CacheEntity_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    // Only the database definition reaches the base adapter; the holder argument is not used.
    super(databaseDefinition);
  }

  @Override
  public final Class<CacheEntity> getModelClass() {
    return CacheEntity.class;
  }

  @Override
  public final String getTableName() {
    return "`CacheEntity`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,CacheEntity model,int start) {
    // Bind slots are 1-based and shifted by start, so with start 0 urlMD5 goes to slot 1 and
    // isComplete to slot 8. A null string is bound as SQL NULL so that every slot is still filled.
    if (model.urlMD5 != null) {
      sqLiteStatement.bindString(1 + start, model.urlMD5);
    } else {
      sqLiteStatement.bindNull(1 + start);
    }
    if (model.url != null) {
      sqLiteStatement.bindString(2 + start, model.url);
    } else {
      sqLiteStatement.bindNull(2 + start);
    }
    // Primitive longs cannot be null, so they are always bound, and an unset length is stored as
    // 0.
    sqLiteStatement.bindLong(3 + start, model.totalLength);
    sqLiteStatement.bindLong(4 + start, model.cacheLength);
    if (model.cacheFileName != null) {
      sqLiteStatement.bindString(5 + start, model.cacheFileName);
    } else {
      sqLiteStatement.bindNull(5 + start);
    }
    if (model.cacheFileMD5 != null) {
      sqLiteStatement.bindString(6 + start, model.cacheFileMD5);
    } else {
      sqLiteStatement.bindNull(6 + start);
    }
    // Booleans are stored as 1 or 0 because the columns are INTEGER; loadFromCursor turns them
    // back by comparing with 1.
    sqLiteStatement.bindLong(7 + start, model.isError ? 1L : 0L);
    sqLiteStatement.bindLong(8 + start, model.isComplete ? 1L : 0L);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,CacheEntity model) {
    // Keys carry the same backquotes as the table's column names. A null string is put as an
    // explicit null, so the key is present rather than left out.
    if (model.urlMD5 != null) {
      contentValues.put("`urlMD5`", model.urlMD5);
    } else {
      contentValues.putNull("`urlMD5`");
    }

    if (model.url != null) {
      contentValues.put("`url`", model.url);
    } else {
      contentValues.putNull("`url`");
    }

    contentValues.put("`totalLength`", model.totalLength);
    contentValues.put("`cacheLength`", model.cacheLength);
    if (model.cacheFileName != null) {
      contentValues.put("`cacheFileName`", model.cacheFileName);
    } else {
      contentValues.putNull("`cacheFileName`");
    }

    if (model.cacheFileMD5 != null) {
      contentValues.put("`cacheFileMD5`", model.cacheFileMD5);
    } else {
      contentValues.putNull("`cacheFileMD5`");
    }

    contentValues.put("`isError`", model.isError ? 1 : 0);
    contentValues.put("`isComplete`", model.isComplete ? 1 : 0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement,CacheEntity model) {
    // Reuses the insert binding with no offset, so the statement must list all eight columns in
    // insert order.
    bindToInsertStatement(sqLiteStatement, model, 0);
  }

  @Override
  public final boolean exists(CacheEntity model,DatabaseWrapper wrapper) {
    // Counts rows whose urlMD5 equals the model's and reports whether there is any. No other field
    // is compared, so a model with changed progress still matches its stored row.
    return SQLite.selectCountOf().from(CacheEntity.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CacheEntity model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(urlMD5.eq(model.urlMD5));
    return clause;
  }

  @Override
  public final Property getProperty(String str) {
    // Quoting first lets callers pass either url or `url`. Any other name falls to the default
    // case and throws.
    str = QueryBuilder.quoteIfNeeded(str);
    switch (str)  {
      case "`urlMD5`": {
        return urlMD5;
      }
      case "`url`": {
        return url;
      }
      case "`totalLength`": {
        return totalLength;
      }
      case "`cacheLength`": {
        return cacheLength;
      }
      case "`cacheFileName`": {
        return cacheFileName;
      }
      case "`cacheFileMD5`": {
        return cacheFileMD5;
      }
      case "`isError`": {
        return isError;
      }
      case "`isComplete`": {
        return isComplete;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched. Because urlMD5 is the primary key, a plain
    // insert of a hash that is already stored is rejected.
    return "CREATE TABLE IF NOT EXISTS `CacheEntity`(`urlMD5` TEXT,`url` TEXT,`totalLength` INTEGER,`cacheLength` INTEGER,`cacheFileName` TEXT,`cacheFileMD5` TEXT,`isError` INTEGER,`isComplete` INTEGER, PRIMARY KEY(`urlMD5`));";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CacheEntity`(`urlMD5`,`url`,`totalLength`,`cacheLength`,`cacheFileName`,`cacheFileMD5`,`isError`,`isComplete`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final CacheEntity newInstance() {
    return new CacheEntity();
  }

  @Override
  public final void loadFromCursor(Cursor cursor,CacheEntity model) {
    int index_urlMD5 = cursor.getColumnIndex("urlMD5");
    // Columns are found by name, so their order in the cursor does not matter. A missing column
    // (index -1) or a NULL value sets the field to null, 0 or false instead of keeping the model's
    // earlier value.
    if(index_urlMD5 != -1 && !cursor.isNull(index_urlMD5)) {
      model.urlMD5 = cursor.getString(index_urlMD5);
    } else {
      model.urlMD5 = null;
    }
    int index_url = cursor.getColumnIndex("url");
    if(index_url != -1 && !cursor.isNull(index_url)) {
      model.url = cursor.getString(index_url);
    } else {
      model.url = null;
    }
    int index_totalLength = cursor.getColumnIndex("totalLength");
    if(index_totalLength != -1 && !cursor.isNull(index_totalLength)) {
      model.totalLength = cursor.getLong(index_totalLength);
    } else {
      model.totalLength = 0L;
    }
    int index_cacheLength = cursor.getColumnIndex("cacheLength");
    if(index_cacheLength != -1 && !cursor.isNull(index_cacheLength)) {
      model.cacheLength = cursor.getLong(index_cacheLength);
    } else {
      model.cacheLength = 0L;
    }
    int index_cacheFileName = cursor.getColumnIndex("cacheFileName");
    if(index_cacheFileName != -1 && !cursor.isNull(index_cacheFileName)) {
      model.cacheFileName = cursor.getString(index_cacheFileName);
    } else {
      model.cacheFileName = null;
    }
    int index_cacheFileMD5 = cursor.getColumnIndex("cacheFileMD5");
    if(index_cacheFileMD5 != -1 && !cursor.isNull(index_cacheFileMD5)) {
      model.cacheFileMD5 = cursor.getString(index_cacheFileMD5);
    } else {
      model.cacheFileMD5 = null;
    }
    int index_isError = cursor.getColumnIndex("isError");
    if(index_isError != -1 && !cursor.isNull(index_isError)) {
      // Only a stored 1 reads as true; any other integer, such as 2, reads as false.
      model.isError = cursor.getInt(index_isError) == 1;
    } else {
      model.isError = false;
    }
    int index_isComplete = cursor.getColumnIndex("isComplete");
    if(index_isComplete != -1 && !cursor.isNull(index_isComplete)) {
      model.isComplete = cursor.getInt(index_isComplete) == 1;
    } else {
      model.isComplete = false;
    }
  }
}
