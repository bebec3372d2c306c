/*
 * Constructing this definition registers the StoryModel table adapter with the holder it is given,
 * and DBFlow reads the database's name and version from AppDatabase's constants, so changing those
 * constants changes what is opened.
 */
package com.raizlabs.android.dbflow.config;

import com.taltarix.sliderget.database.AppDatabase;
import com.taltarix.sliderget.model.StoryModel_Table;

/**
 * DBFlow's generated definition of AppDatabase (generated code): its name, version and tables.
 */
public final class AppDatabaseAppDatabase_Database extends DatabaseDefinition {
    public AppDatabaseAppDatabase_Database(DatabaseHolder holder) {
        // GeneratedDatabaseHolder throws this instance away after constructing it, so this call is
        // how the table reaches the holder.
        addModelAdapter(new StoryModel_Table(holder, this), holder);
    }

    @Override
    public final String getDatabaseName() {
        return AppDatabase.NAME;
    }

    @Override
    public final int getDatabaseVersion() {
        return AppDatabase.VERSION;
    }
}
