/*
 * Supplies an AppDatabase to Dagger by calling AppModule.provideDatabase on each get(); the stored
 * module is the only state.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.datasource.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  public AppModule_ProvideDatabaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppDatabase get() {
    // Whether repeated calls reuse one database depends on provideDatabase; a null result throws
    // NullPointerException here.
    return Preconditions.checkNotNull(module.provideDatabase(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppDatabase> create(AppModule module) {
    return new AppModule_ProvideDatabaseFactory(module);
  }
}
