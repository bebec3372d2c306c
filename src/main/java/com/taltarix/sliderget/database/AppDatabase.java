/*
 * Singleton that holds only the database name and schema version as constants.
 */
package com.taltarix.sliderget.database;

public final class AppDatabase {
    public static final AppDatabase INSTANCE = new AppDatabase();
    public static final String NAME = "AppDatabase";
    public static final int VERSION = 1;

    private AppDatabase() {
    }
}
