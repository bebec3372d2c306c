package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.UUIDConverter;

import java.util.UUID;

/**
 * DBFlow's generated holder for the app's databases (generated code, like StoryModel_Table), loaded
 * by FlowManager.init.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        typeConverters.put(UUID.class, new UUIDConverter());
        new AppDatabaseAppDatabase_Database(this);
    }
}
