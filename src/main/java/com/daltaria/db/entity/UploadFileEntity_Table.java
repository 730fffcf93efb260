/*
 * Maps UploadFileEntity objects to and from the `UploadFileEntity` SQLite table, with one row per
 * fileMD5. The four columns keep a single order across ALL_COLUMN_PROPERTIES, the creation query,
 * the insert query and the bind slots in bindToInsertStatement, so a column that is added or moved
 * must change all of them together. Reads in loadFromCursor find columns by name instead. exists
 * checks for a row by the fileMD5 key alone.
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
public final class UploadFileEntity_Table extends ModelAdapter<UploadFileEntity> {
  /**
   * Primary Key
   */
  public static final Property<String> fileMD5 = new Property<>(UploadFileEntity.class, "fileMD5");

  /**
   * These static column handles are what getProperty returns and what the key clause is built
   * from.
   */
  public static final Property<String> cosPath = new Property<>(UploadFileEntity.class, "cosPath");

  public static final Property<Long> totalLength = new Property<>(UploadFileEntity.class, "totalLength");

  public static final Property<String> filePath = new Property<>(UploadFileEntity.class, "filePath");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = {fileMD5,cosPath,totalLength,filePath};

  public UploadFileEntity_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    // Only the database definition is passed on; the holder argument is not used.
    super(databaseDefinition);
  }

  @Override
  public final Class<UploadFileEntity> getModelClass() {
    return UploadFileEntity.class;
  }

  @Override
  public final String getTableName() {
    return "`UploadFileEntity`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,UploadFileEntity model,int start) {
    // With start 0 the slots are fileMD5 1, cosPath 2, totalLength 3 and filePath 4. A start of 4
    // would shift them so that fileMD5 lands in slot 5. A null string is bound as SQL NULL.
    if (model.fileMD5 != null) {
      sqLiteStatement.bindString(1 + start, model.fileMD5);
    } else {
      sqLiteStatement.bindNull(1 + start);
    }
    if (model.cosPath != null) {
      sqLiteStatement.bindString(2 + start, model.cosPath);
    } else {
      sqLiteStatement.bindNull(2 + start);
    }
    // totalLength is a primitive long, so it is always bound, and an unset size is stored as 0.
    sqLiteStatement.bindLong(3 + start, model.totalLength);
    if (model.filePath != null) {
      sqLiteStatement.bindString(4 + start, model.filePath);
    } else {
      sqLiteStatement.bindNull(4 + start);
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,UploadFileEntity model) {
    // Column keys keep the backquotes used in the table definition, and null strings become
    // explicit nulls.
    if (model.fileMD5 != null) {
      contentValues.put("`fileMD5`", model.fileMD5);
    } else {
      contentValues.putNull("`fileMD5`");
    }

    if (model.cosPath != null) {
      contentValues.put("`cosPath`", model.cosPath);
    } else {
      contentValues.putNull("`cosPath`");
    }

    contentValues.put("`totalLength`", model.totalLength);
    if (model.filePath != null) {
      contentValues.put("`filePath`", model.filePath);
    } else {
      contentValues.putNull("`filePath`");
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement,UploadFileEntity model) {
    // Fills slots 1 to 4 exactly as an insert with no offset does.
    bindToInsertStatement(sqLiteStatement, model, 0);
  }

  @Override
  public final boolean exists(UploadFileEntity model,DatabaseWrapper wrapper) {
    // Returns true when at least one row has this model's fileMD5. cosPath, totalLength and
    // filePath are not compared.
    return SQLite.selectCountOf().from(UploadFileEntity.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UploadFileEntity model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(fileMD5.eq(model.fileMD5));
    return clause;
  }

  @Override
  public final Property getProperty(String str) {
    // Accepts a name with or without backquotes. Anything that is not one of the four columns
    // throws IllegalArgumentException.
    str = QueryBuilder.quoteIfNeeded(str);
    switch (str)  {
      case "`fileMD5`": {
        return fileMD5;
      }
      case "`cosPath`": {
        return cosPath;
      }
      case "`totalLength`": {
        return totalLength;
      }
      case "`filePath`": {
        return filePath;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    // Repeated calls leave an existing table untouched, and the primary key on fileMD5 rejects a
    // second plain insert of the same hash.
    return "CREATE TABLE IF NOT EXISTS `UploadFileEntity`(`fileMD5` TEXT,`cosPath` TEXT,`totalLength` INTEGER,`filePath` TEXT, PRIMARY KEY(`fileMD5`));";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UploadFileEntity`(`fileMD5`,`cosPath`,`totalLength`,`filePath`) VALUES (?,?,?,?)";
  }

  @Override
  public final UploadFileEntity newInstance() {
    return new UploadFileEntity();
  }

  @Override
  public final void loadFromCursor(Cursor cursor,UploadFileEntity model) {
    int index_fileMD5 = cursor.getColumnIndex("fileMD5");
    // A missing column (index -1) or a NULL value resets the field to null or 0, so a reused model
    // does not keep stale values.
    if(index_fileMD5 != -1 && !cursor.isNull(index_fileMD5)) {
      model.fileMD5 = cursor.getString(index_fileMD5);
    } else {
      model.fileMD5 = null;
    }
    int index_cosPath = cursor.getColumnIndex("cosPath");
    if(index_cosPath != -1 && !cursor.isNull(index_cosPath)) {
      model.cosPath = cursor.getString(index_cosPath);
    } else {
      model.cosPath = null;
    }
    int index_totalLength = cursor.getColumnIndex("totalLength");
    if(index_totalLength != -1 && !cursor.isNull(index_totalLength)) {
      // The size is read as a long, matching the bindLong used when writing.
      model.totalLength = cursor.getLong(index_totalLength);
    } else {
      model.totalLength = 0L;
    }
    int index_filePath = cursor.getColumnIndex("filePath");
    if(index_filePath != -1 && !cursor.isNull(index_filePath)) {
      model.filePath = cursor.getString(index_filePath);
    } else {
      model.filePath = null;
    }
  }
}
