/*
 * Supplies a ContentDataStore to Dagger by calling AppModule.provideContentDataStore on every
 * get(); the module is the only state and no other dependency is involved.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.datasource.content.ContentDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideContentDataStoreFactory implements Factory<ContentDataStore> {
  private final AppModule module;

  public AppModule_ProvideContentDataStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ContentDataStore get() {
    // A null from the module method makes checkNotNull throw NullPointerException with the message
    // below rather than returning null.
    return Preconditions.checkNotNull(module.provideContentDataStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContentDataStore> create(AppModule module) {
    return new AppModule_ProvideContentDataStoreFactory(module);
  }
}
