/*
 * Maps StoryModel objects to and from a SQLite table named StoryModel through DBFlow's
 * ModelAdapter, with the UUID id stored as TEXT and used as the primary key. Static Property
 * fields name each column for query building. The instance holds the UUID converter taken from the
 * database holder at construction. Insert, update and delete statements come from the fixed SQL
 * strings below, and the bind methods fill their placeholders in the same column order, while
 * loadFromCursor reverses the mapping. Null strings are written as empty strings.
 */
package com.taltarix.sliderget.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.converter.UUIDConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.UUID;

public final class StoryModel_Table extends ModelAdapter<StoryModel> {
  /**
   * The converter is resolved at use time from the adapter registered for the model class, since a
   * static field cannot reach the instance's converter field directly.
   */
  public static final TypeConvertedProperty<String, UUID> id = new TypeConvertedProperty(StoryModel.class, "id", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((StoryModel_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterUUIDConverter;
    }
  });

  public static final Property<Integer> width = new Property(StoryModel.class, "width");

  public static final Property<Integer> height = new Property(StoryModel.class, "height");

  public static final Property<String> modelTemplateName = new Property(StoryModel.class, "modelTemplateName");

  public static final Property<String> path = new Property(StoryModel.class, "path");

  public static final Property<Long> duration = new Property(StoryModel.class, "duration");

  public static final Property<Long> timeStamp = new Property(StoryModel.class, "timeStamp");

  /**
   * The order matches the column order of the creation, insert and update queries, and
   * getAllColumnProperties hands out this same array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,width,height,modelTemplateName,path,duration,timeStamp};

  private final UUIDConverter global_typeConverterUUIDConverter;

  public StoryModel_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast relies on the holder registering a UUIDConverter for UUID.
    global_typeConverterUUIDConverter = (UUIDConverter)holder.getTypeConverterForClass(UUID.class);
  }

  /**
   * Fills placeholders start+1 through start+7 in the order of getCompiledStatementQuery; with
   * start 0, the id goes to index 1 and timeStamp to index 7.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, StoryModel model, int start) {
    String refid = null;
    if (model.getId() != null) {
      refid = global_typeConverterUUIDConverter.getDBValue(model.getId());
    }
    // A null id binds SQL NULL, unlike the text columns below, which fall back to an empty string.
    databaseStatement.bindStringOrNull(start + 1, refid);
    databaseStatement.bindLong(start + 2, model.getWidth());
    databaseStatement.bindLong(start + 3, model.getHeight());
    if (model.getModelTemplateName() != null) {
      databaseStatement.bindString(start + 4, model.getModelTemplateName());
    } else {
      databaseStatement.bindString(start + 4, "");
    }
    if (model.getPath() != null) {
      databaseStatement.bindString(start + 5, model.getPath());
    } else {
      databaseStatement.bindString(start + 5, "");
    }
    databaseStatement.bindLong(start + 6, model.getDuration());
    databaseStatement.bindLong(start + 7, model.getTimeStamp());
  }

  /**
   * Indices 1 to 7 are the SET values and index 8 is the WHERE key, both taken from the same
   * converted id, so the row is matched on the model's id and its id column is rewritten to that
   * same value.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, StoryModel model) {
    String refid = null;
    if (model.getId() != null) {
      refid = global_typeConverterUUIDConverter.getDBValue(model.getId());
    }
    databaseStatement.bindStringOrNull(1, refid);
    databaseStatement.bindLong(2, model.getWidth());
    databaseStatement.bindLong(3, model.getHeight());
    if (model.getModelTemplateName() != null) {
      databaseStatement.bindString(4, model.getModelTemplateName());
    } else {
      databaseStatement.bindString(4, "");
    }
    if (model.getPath() != null) {
      databaseStatement.bindString(5, model.getPath());
    } else {
      databaseStatement.bindString(5, "");
    }
    databaseStatement.bindLong(6, model.getDuration());
    databaseStatement.bindLong(7, model.getTimeStamp());
    databaseStatement.bindStringOrNull(8, refid);
  }

  /**
   * Holds the same seven columns as the insert statement, keyed by back-quoted names, for insert
   * paths that use ContentValues instead of a compiled statement.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      StoryModel model) {
    if (model.getId() != null) {
      contentValues.put("`id`", global_typeConverterUUIDConverter.getDBValue(model.getId()));
    } else {
      contentValues.putNull("`id`");
    }
    contentValues.put("`width`", model.getWidth());
    contentValues.put("`height`", model.getHeight());
    if (model.getModelTemplateName() != null) {
      contentValues.put("`modelTemplateName`", model.getModelTemplateName());
    } else {
      contentValues.put("`modelTemplateName`", "");
    }
    if (model.getPath() != null) {
      contentValues.put("`path`", model.getPath());
    } else {
      contentValues.put("`path`", "");
    }
    contentValues.put("`duration`", model.getDuration());
    contentValues.put("`timeStamp`", model.getTimeStamp());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, StoryModel model) {
    String refid = null;
    if (model.getId() != null) {
      refid = global_typeConverterUUIDConverter.getDBValue(model.getId());
    }
    databaseStatement.bindStringOrNull(1, refid);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, StoryModel model) {
    // getColumnIndex returns -1 when the cursor lacks the column, as with a projection without id;
    // then, or for a NULL value, the id becomes null.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      String idString = cursor.getString(index_id);
      // UUID.fromString throws IllegalArgumentException if the stored text is not in UUID form.
      model.setId(idString != null ? UUID.fromString(idString) : null);
    } else {
      model.setId(null);
    }
    // The OrDefault getters fall back to a default when the column is missing or null; the string
    // columns default explicitly to an empty string, matching how null is written.
    model.setWidth(cursor.getIntOrDefault("width"));
    model.setHeight(cursor.getIntOrDefault("height"));
    model.setModelTemplateName(cursor.getStringOrDefault("modelTemplateName", ""));
    model.setPath(cursor.getStringOrDefault("path", ""));
    model.setDuration(cursor.getLongOrDefault("duration"));
    model.setTimeStamp(cursor.getLongOrDefault("timeStamp"));
  }

  @Override
  public final boolean exists(StoryModel model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(StoryModel.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0L;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(StoryModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The id is converted to its stored String form so the comparison matches the value the bind
    // methods write.
    String refid = model.getId() != null ? global_typeConverterUUIDConverter.getDBValue(model.getId()) : null;
    // The inverted property compares the stored string value.
    clause.and(StoryModel_Table.id.invertProperty().eq(refid));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `StoryModel`(`id` TEXT, `width` INTEGER, `height` INTEGER, `modelTemplateName` TEXT, `path` TEXT, `duration` INTEGER, `timeStamp` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `StoryModel`(`id`,`width`,`height`,`modelTemplateName`,`path`,`duration`,`timeStamp`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `StoryModel` SET `id`=?,`width`=?,`height`=?,`modelTemplateName`=?,`path`=?,`duration`=?,`timeStamp`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `StoryModel` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`StoryModel`";
  }

  @Override
  public final Class<StoryModel> getModelClass() {
    return StoryModel.class;
  }

  @Override
  public final Property getProperty(String propName) {
    // Names are normalised to the back-quoted form first, so "path" and "`path`" resolve to the
    // same property.
    String name = QueryBuilder.quoteIfNeeded(propName);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`width`": {
        return width;
      }
      case "`height`": {
        return height;
      }
      case "`modelTemplateName`": {
        return modelTemplateName;
      }
      case "`path`": {
        return path;
      }
      case "`duration`": {
        return duration;
      }
      case "`timeStamp`": {
        return timeStamp;
      }
      default: {
        // Any name outside the seven columns throws instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final StoryModel newInstance() {
    return new StoryModel();
  }
}
