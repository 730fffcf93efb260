/*
 * Maps UserEntity objects to and from rows of the SQLite table `UserEntity` by filling in DBFlow's
 * ModelAdapter contract. The typed Property fields name the fifteen columns for query building and
 * for the getProperty lookup. One column order is shared by the creation query, the INSERT with
 * fifteen placeholders, bindToInsertStatement, bindToInsertValues and ALL_COLUMN_PROPERTIES, so
 * all five must change together. loadFromCursor goes the other way and matches columns by name
 * rather than by position. Row identity rests on userId alone: getPrimaryConditionClause builds
 * the match and exists uses it.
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
 * Every override reads or writes UserEntity's fields directly, so those fields must stay reachable
 * from this package with the same names and types.
 */
public final class UserEntity_Table extends ModelAdapter<UserEntity> {
  /**
   * Primary key column; because each Property is typed, conditions such as userId.eq(...) take a
   * String and not some other type.
   */
  public static final Property<String> userId = new Property<>(UserEntity.class, "userId");

  public static final Property<String> fullName = new Property<>(UserEntity.class, "fullName");

  public static final Property<String> phoneNumber = new Property<>(UserEntity.class, "phoneNumber");

  public static final Property<String> headIcon = new Property<>(UserEntity.class, "headIcon");

  public static final Property<String> location = new Property<>(UserEntity.class, "location");

  public static final Property<String> imToken = new Property<>(UserEntity.class, "imToken");

  public static final Property<String> accessToken = new Property<>(UserEntity.class, "accessToken");

  public static final Property<String> password = new Property<>(UserEntity.class, "password");

  public static final Property<String> userTag = new Property<>(UserEntity.class, "userTag");

  public static final Property<String> classInfo = new Property<>(UserEntity.class, "classInfo");

  public static final Property<String> schoolInfo = new Property<>(UserEntity.class, "schoolInfo");

  public static final Property<String> childrenInfo = new Property<>(UserEntity.class, "childrenInfo");

  /**
   * Declared as Boolean, though the column is INTEGER and holds 1 or 0.
   */
  public static final Property<Boolean> isLogInUser = new Property<>(UserEntity.class, "isLogInUser");

  public static final Property<String> userType = new Property<>(UserEntity.class, "userType");

  /**
   * The model field is a primitive long, which is why a SQL NULL in this column loads as 0 rather
   * than null.
   */
  public static final Property<Long> accessTokenInvalidTime = new Property<>(UserEntity.class, "accessTokenInvalidTime");

  /**
   * Same order as the CREATE and INSERT column lists; getAllColumnProperties returns this shared
   * array itself.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userId,fullName,phoneNumber,headIcon,location,imToken,accessToken,password,userTag,classInfo,schoolInfo,childrenInfo,isLogInUser,userType,accessTokenInvalidTime};

  /**
   * Only the database definition is passed on to the base adapter.
   */
  public UserEntity_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserEntity> getModelClass() {
    return UserEntity.class;
  }

  @Override
  public final String getTableName() {
    // Returned with backticks already in place, so it can be dropped straight into SQL text.
    return "`UserEntity`";
  }

  @Override
  public final UserEntity newInstance() {
    return new UserEntity();
  }

  @Override
  public final Property getProperty(String propertyName) {
    String columnName = QueryBuilder.quoteIfNeeded(propertyName);
    switch (columnName) {
      case "`userId`":{
        return userId;
      }
      case "`fullName`":{
        return fullName;
      }
      case "`phoneNumber`":{
        return phoneNumber;
      }
      case "`headIcon`":{
        return headIcon;
      }
      case "`location`":{
        return location;
      }
      case "`imToken`":{
        return imToken;
      }
      case "`accessToken`":{
        return accessToken;
      }
      case "`password`":{
        return password;
      }
      case "`userTag`":{
        return userTag;
      }
      case "`classInfo`":{
        return classInfo;
      }
      case "`schoolInfo`":{
        return schoolInfo;
      }
      case "`childrenInfo`":{
        return childrenInfo;
      }
      case "`isLogInUser`":{
        return isLogInUser;
      }
      case "`userType`":{
        return userType;
      }
      case "`accessTokenInvalidTime`":{
        return accessTokenInvalidTime;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Binds the fields to 1-based statement positions shifted by start. With start 0, userId goes to
   * position 1 and accessTokenInvalidTime to position 15, matching the placeholders of
   * getCompiledStatementQuery. A null String field is bound as SQL NULL instead of being passed to
   * bindString.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserEntity model,
      int start) {
    if (model.userId != null) {
      statement.bindString(start + 1, model.userId);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.fullName != null) {
      statement.bindString(start + 2, model.fullName);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.phoneNumber != null) {
      statement.bindString(start + 3, model.phoneNumber);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.headIcon != null) {
      statement.bindString(start + 4, model.headIcon);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.location != null) {
      statement.bindString(start + 5, model.location);
    } else {
      statement.bindNull(start + 5);
    }
    if (model.imToken != null) {
      statement.bindString(start + 6, model.imToken);
    } else {
      statement.bindNull(start + 6);
    }
    if (model.accessToken != null) {
      statement.bindString(start + 7, model.accessToken);
    } else {
      statement.bindNull(start + 7);
    }
    if (model.password != null) {
      statement.bindString(start + 8, model.password);
    } else {
      statement.bindNull(start + 8);
    }
    if (model.userTag != null) {
      statement.bindString(start + 9, model.userTag);
    } else {
      statement.bindNull(start + 9);
    }
    if (model.classInfo != null) {
      statement.bindString(start + 10, model.classInfo);
    } else {
      statement.bindNull(start + 10);
    }
    if (model.schoolInfo != null) {
      statement.bindString(start + 11, model.schoolInfo);
    } else {
      statement.bindNull(start + 11);
    }
    if (model.childrenInfo != null) {
      statement.bindString(start + 12, model.childrenInfo);
    } else {
      statement.bindNull(start + 12);
    }
    // A boolean cannot be null, so it is always bound as 1 for true or 0 for false.
    statement.bindLong(start + 13, model.isLogInUser ? 1 : 0);
    if (model.userType != null) {
      statement.bindString(start + 14, model.userType);
    } else {
      statement.bindNull(start + 14);
    }
    // Primitive long, bound as is with no null branch.
    statement.bindLong(start + 15, model.accessTokenInvalidTime);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UserEntity model) {
    // Binding for the plain statement reuses the insert layout with no offset, so both paths fill
    // the same fifteen positions.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserEntity model) {
    // Keys are the backtick-quoted column names. Each ternary yields the field's own value either
    // way, so a null field is put as a null value under its key.
    values.put("`userId`", model.userId != null ? model.userId : null);
    values.put("`fullName`", model.fullName != null ? model.fullName : null);
    values.put("`phoneNumber`", model.phoneNumber != null ? model.phoneNumber : null);
    values.put("`headIcon`", model.headIcon != null ? model.headIcon : null);
    values.put("`location`", model.location != null ? model.location : null);
    values.put("`imToken`", model.imToken != null ? model.imToken : null);
    values.put("`accessToken`", model.accessToken != null ? model.accessToken : null);
    values.put("`password`", model.password != null ? model.password : null);
    values.put("`userTag`", model.userTag != null ? model.userTag : null);
    values.put("`classInfo`", model.classInfo != null ? model.classInfo : null);
    values.put("`schoolInfo`", model.schoolInfo != null ? model.schoolInfo : null);
    values.put("`childrenInfo`", model.childrenInfo != null ? model.childrenInfo : null);
    // Same 1/0 encoding as bindToInsertStatement, which loadFromCursor reads back with == 1.
    values.put("`isLogInUser`", model.isLogInUser ? 1 : 0);
    values.put("`userType`", model.userType != null ? model.userType : null);
    values.put("`accessTokenInvalidTime`", model.accessTokenInvalidTime);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, UserEntity model) {
    int index_userId = cursor.getColumnIndex("userId");
    if (index_userId != -1 && !cursor.isNull(index_userId)) {
      model.userId = cursor.getString(index_userId);
    } else {
      model.userId = null;
    }
    int index_fullName = cursor.getColumnIndex("fullName");
    if (index_fullName != -1 && !cursor.isNull(index_fullName)) {
      model.fullName = cursor.getString(index_fullName);
    } else {
      model.fullName = null;
    }
    int index_phoneNumber = cursor.getColumnIndex("phoneNumber");
    if (index_phoneNumber != -1 && !cursor.isNull(index_phoneNumber)) {
      model.phoneNumber = cursor.getString(index_phoneNumber);
    } else {
      model.phoneNumber = null;
    }
    int index_headIcon = cursor.getColumnIndex("headIcon");
    if (index_headIcon != -1 && !cursor.isNull(index_headIcon)) {
      model.headIcon = cursor.getString(index_headIcon);
    } else {
      model.headIcon = null;
    }
    int index_location = cursor.getColumnIndex("location");
    if (index_location != -1 && !cursor.isNull(index_location)) {
      model.location = cursor.getString(index_location);
    } else {
      model.location = null;
    }
    int index_imToken = cursor.getColumnIndex("imToken");
    if (index_imToken != -1 && !cursor.isNull(index_imToken)) {
      model.imToken = cursor.getString(index_imToken);
    } else {
      model.imToken = null;
    }
    int index_accessToken = cursor.getColumnIndex("accessToken");
    if (index_accessToken != -1 && !cursor.isNull(index_accessToken)) {
      model.accessToken = cursor.getString(index_accessToken);
    } else {
      model.accessToken = null;
    }
    int index_password = cursor.getColumnIndex("password");
    if (index_password != -1 && !cursor.isNull(index_password)) {
      model.password = cursor.getString(index_password);
    } else {
      model.password = null;
    }
    int index_userTag = cursor.getColumnIndex("userTag");
    if (index_userTag != -1 && !cursor.isNull(index_userTag)) {
      model.userTag = cursor.getString(index_userTag);
    } else {
      model.userTag = null;
    }
    int index_classInfo = cursor.getColumnIndex("classInfo");
    if (index_classInfo != -1 && !cursor.isNull(index_classInfo)) {
      model.classInfo = cursor.getString(index_classInfo);
    } else {
      model.classInfo = null;
    }
    int index_schoolInfo = cursor.getColumnIndex("schoolInfo");
    if (index_schoolInfo != -1 && !cursor.isNull(index_schoolInfo)) {
      model.schoolInfo = cursor.getString(index_schoolInfo);
    } else {
      model.schoolInfo = null;
    }
    int index_childrenInfo = cursor.getColumnIndex("childrenInfo");
    if (index_childrenInfo != -1 && !cursor.isNull(index_childrenInfo)) {
      model.childrenInfo = cursor.getString(index_childrenInfo);
    } else {
      model.childrenInfo = null;
    }
    int index_isLogInUser = cursor.getColumnIndex("isLogInUser");
    if (index_isLogInUser != -1 && !cursor.isNull(index_isLogInUser)) {
      // Only a stored 1 reads as true; a value of 2, for example, reads as false.
      model.isLogInUser = cursor.getInt(index_isLogInUser) == 1;
    } else {
      model.isLogInUser = false;
    }
    int index_userType = cursor.getColumnIndex("userType");
    if (index_userType != -1 && !cursor.isNull(index_userType)) {
      model.userType = cursor.getString(index_userType);
    } else {
      model.userType = null;
    }
    int index_accessTokenInvalidTime = cursor.getColumnIndex("accessTokenInvalidTime");
    if (index_accessTokenInvalidTime != -1 && !cursor.isNull(index_accessTokenInvalidTime)) {
      model.accessTokenInvalidTime = cursor.getLong(index_accessTokenInvalidTime);
    } else {
      // Zero stands in for both a missing column and a NULL value, so the two cannot be told apart
      // once loaded.
      model.accessTokenInvalidTime = 0;
    }
  }

  @Override
  public final boolean exists(UserEntity model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(UserEntity.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserEntity model) {
    // A single equality on userId; if the key grows to more columns, each one must be added here
    // with and().
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userId.eq(model.userId));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table without failing.
    // Booleans and longs share the INTEGER type, and every other column is TEXT.
    return "CREATE TABLE IF NOT EXISTS `UserEntity`(`userId` TEXT,`fullName` TEXT,`phoneNumber` TEXT,`headIcon` TEXT,`location` TEXT,`imToken` TEXT,`accessToken` TEXT,`password` TEXT,`userTag` TEXT,`classInfo` TEXT,`schoolInfo` TEXT,`childrenInfo` TEXT,`isLogInUser` INTEGER,`userType` TEXT,`accessTokenInvalidTime` INTEGER, PRIMARY KEY(`userId`));";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // A plain INSERT with no conflict clause, so inserting a userId that is already stored
    // violates the PRIMARY KEY constraint instead of replacing the row.
    return "INSERT INTO `UserEntity`(`userId`,`fullName`,`phoneNumber`,`headIcon`,`location`,`imToken`,`accessToken`,`password`,`userTag`,`classInfo`,`schoolInfo`,`childrenInfo`,`isLogInUser`,`userType`,`accessTokenInvalidTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
}
