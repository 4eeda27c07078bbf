/*
 * Supplies a PushUserIdStorage: each get() obtains an SPPushUserIdStorage from storageProvider and
 * passes it through AppModule.provideUserIdStorage, so callers depend only on the interface.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.datasource.sp.userid.PushUserIdStorage;
import com.dalvonia.whosthis.data.datasource.sp.userid.SPPushUserIdStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserIdStorageFactory implements Factory<PushUserIdStorage> {
  private final AppModule module;

  private final Provider<SPPushUserIdStorage> storageProvider;

  public AppModule_ProvideUserIdStorageFactory(AppModule module,
      Provider<SPPushUserIdStorage> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public PushUserIdStorage get() {
    // The concrete storage is resolved before the module method runs; if the module method returns
    // null, checkNotNull throws NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideUserIdStorage(storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; storageProvider is stored, not called.
   */
  public static Factory<PushUserIdStorage> create(AppModule module,
      Provider<SPPushUserIdStorage> storageProvider) {
    return new AppModule_ProvideUserIdStorageFactory(module, storageProvider);
  }
}
