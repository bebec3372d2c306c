package com.taltarix.sliderget.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import b0.p.a.a.b.c;
import b0.p.a.a.b.f;
import b0.p.a.a.c.h;
import b0.p.a.a.c.i;
import b0.p.a.a.f.d.j;
import b0.p.a.a.f.d.k;
import b0.p.a.a.f.d.l;
import b0.p.a.a.f.d.m;
import b0.p.a.a.f.d.n.a;
import b0.p.a.a.f.d.n.b;
import b0.p.a.a.f.d.n.d;
import b0.p.a.a.g.e;
import b0.p.a.a.g.j.g;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.UUID;

public final class StoryModel_Table extends e<StoryModel> {
  public static final d<String, UUID> id = new d(StoryModel.class, "id", true, new d.a() {
    @Override
    public h getTypeConverter(Class<?> typeConverter) {
      return ((StoryModel_Table)FlowManager.d(typeConverter)).global_typeConverterUUIDConverter;
    }
  });

  public static final b<Integer> width = new b(StoryModel.class, "width");

  public static final b<Integer> height = new b(StoryModel.class, "height");

  public static final b<String> modelTemplateName = new b(StoryModel.class, "modelTemplateName");

  public static final b<String> path = new b(StoryModel.class, "path");

  public static final b<Long> duration = new b(StoryModel.class, "duration");

  public static final b<Long> timeStamp = new b(StoryModel.class, "timeStamp");

  /**
   * Column order here matches the CREATE and INSERT column lists, so index i in this array is the
   * i-th column of the table.
   */
  public static final a[] ALL_COLUMN_PROPERTIES = new a[]{id,width,height,modelTemplateName,path,duration,timeStamp};

  private final i global_typeConverterUUIDConverter;

  public StoryModel_Table(b0.p.a.a.b.d databaseDefinition, c holderDefinition) {
    super(holderDefinition);
    // The UUID converter is fetched once per table instance. The id property's converter lookup
    // above reads this field.
    global_typeConverterUUIDConverter = (i)databaseDefinition.getTypeConverterForClass(UUID.class);
  }

  /**
   * Parameters are offset by start so this row can sit inside a larger statement. With start 0, id
   * binds at 1 and timeStamp at 7, in INSERT column order.
   */
  @Override
  public final void bindToInsertStatement(g databaseStatement, StoryModel model, int start) {
    String refid = null;
    if (model.getId() != null) {
      refid = global_typeConverterUUIDConverter.a(model.getId());
    }
    b0.p.a.a.g.j.d statementWrapper = (b0.p.a.a.g.j.d) databaseStatement;
    // A null id is bound as SQL NULL. Any other id is bound as the string produced by the UUID
    // converter.
    statementWrapper.a(start + 1, refid);
    b0.p.a.a.g.j.b androidStatement = (b0.p.a.a.g.j.b) statementWrapper;
    androidStatement.a.bindLong(start + 2, model.getWidth());
    androidStatement.a.bindLong(start + 3, model.getHeight());
    // A null template name or path is stored as an empty string, never NULL. loadFromCursor also
    // defaults these columns to "", so a null never comes back from the table.
    if (model.getModelTemplateName() != null) {
      androidStatement.a.bindString(start + 4, model.getModelTemplateName());
    } else {
      androidStatement.a.bindString(start + 4, "");
    }
    if (model.getPath() != null) {
      androidStatement.a.bindString(start + 5, model.getPath());
    } else {
      androidStatement.a.bindString(start + 5, "");
    }
    androidStatement.a.bindLong(start + 6, model.getDuration());
    androidStatement.a.bindLong(start + 7, model.getTimeStamp());
  }

  /**
   * Positions 1 to 7 follow the SET list. Position 8 is the WHERE id, so the row is matched by the
   * model's current id.
   */
  @Override
  public final void bindToUpdateStatement(g databaseStatement, StoryModel model) {
    String refid = null;
    if (model.getId() != null) {
      refid = global_typeConverterUUIDConverter.a(model.getId());
    }
    b0.p.a.a.g.j.d statementWrapper = (b0.p.a.a.g.j.d) databaseStatement;
    statementWrapper.a(1, refid);
    b0.p.a.a.g.j.b androidStatement = (b0.p.a.a.g.j.b) statementWrapper;
    androidStatement.a.bindLong(2, model.getWidth());
    androidStatement.a.bindLong(3, model.getHeight());
    if (model.getModelTemplateName() != null) {
      androidStatement.a.bindString(4, model.getModelTemplateName());
    } else {
      androidStatement.a.bindString(4, "");
    }
    if (model.getPath() != null) {
      androidStatement.a.bindString(5, model.getPath());
    } else {
      androidStatement.a.bindString(5, "");
    }
    androidStatement.a.bindLong(6, model.getDuration());
    androidStatement.a.bindLong(7, model.getTimeStamp());
    // This is the same converted id as position 1, so the update never changes which row holds
    // this id.
    statementWrapper.a(8, refid);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      StoryModel model) {
    // Unlike the text columns, a null id becomes SQL NULL here rather than "".
    if (model.getId() != null) {
      contentValues.put("`id`", global_typeConverterUUIDConverter.a(model.getId()));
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
  public final void bindToDeleteStatement(g databaseStatement, StoryModel model) {
    String refid = null;
    if (model.getId() != null) {
      refid = global_typeConverterUUIDConverter.a(model.getId());
    }
    ((b0.p.a.a.g.j.d) databaseStatement).a(1, refid);
  }

  @Override
  public final void loadFromCursor(b0.p.a.a.g.j.i cursor, StoryModel model) {
    int index_id = cursor.getColumnIndex("id");
    // A missing column (index -1) or a NULL cell gives a null id. Otherwise UUID.fromString parses
    // the text and throws IllegalArgumentException if it is malformed.
    if(index_id != -1 && !cursor.isNull(index_id)) {
      String idString = cursor.getString(index_id);
      model.setId(idString != null ? UUID.fromString(idString) : null);
    } else {
      model.setId(null);
    }
    model.setWidth(cursor.e("width"));
    model.setHeight(cursor.e("height"));
    model.setModelTemplateName(cursor.i("modelTemplateName", ""));
    model.setPath(cursor.i("path", ""));
    model.setDuration(cursor.g("duration"));
    model.setTimeStamp(cursor.g("timeStamp"));
  }

  /**
   * Returns true only when the count for the primary-key clause is above zero.
   */
  @Override
  public final boolean exists(StoryModel model, b0.p.a.a.g.j.h wrapper) {
    l select = new l(new b0.p.a.a.f.d.g("COUNT", new a[0]));
    b0.p.a.a.f.d.e from = new b0.p.a.a.f.d.e<>(select, StoryModel.class);
    m where = new m(from, new k[]{getPrimaryConditionClause(model)});
    long count;
    try {
      String query = where.a();
      f.a(f.b.V, "Executing query: " + query);
      // forces initialization of the query utility class
      char[] ignored = b0.p.a.a.f.c.a;
      SQLiteStatement statement = ((b0.p.a.a.g.j.a) wrapper).a.compileStatement(query);
      try {
        // simpleQueryForLong throws SQLiteDoneException when the query yields no row. That case is
        // logged and counted as zero below.
        count = statement.simpleQueryForLong();
      } finally {
        // Closing in finally releases the compiled statement even when the query throws.
        statement.close();
      }
    } catch (SQLiteDoneException e) {
      f.c(f.b.W, e);
      count = 0L;
    }
    return count > 0L;
  }

  @Override
  public final j getPrimaryConditionClause(StoryModel model) {
    j clause = new j();
    // A null id compares against null.
    String refid = model.getId() != null ? global_typeConverterUUIDConverter.a(model.getId()) : null;
    d idProperty = StoryModel_Table.id;
    // lazily create the inverted property that compares the stored string value
    if (idProperty.d == null) {
      // The inverted property is stored on the shared id property, so it is built once and reused
      // by every later call.
      idProperty.d = new d<>(idProperty.a_4, idProperty.b_4, !idProperty.e, new b0.p.a.a.f.d.n.c(idProperty));
    }
    b0.p.a.a.f.d.b operator = idProperty.d.c();
    operator.a_4 = "=";
    operator.b_4 = refid;
    operator.e = true;
    clause.k(operator);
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
  public final b getProperty(String propName) {
    // Matching is against backtick-quoted names. Any name outside these seven columns throws
    // IllegalArgumentException.
    String name = b0.p.a.a.f.b.f(propName);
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
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final a[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final StoryModel newInstance() {
    return new StoryModel();
  }
}
