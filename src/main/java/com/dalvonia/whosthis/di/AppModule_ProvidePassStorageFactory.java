/*
 * Supplies a UserPassStorage: each get() takes an SPUserPassStorage from storageProvider and
 * returns what AppModule.providePassStorage makes of it, so dependents such as UserRepositoryImpl
 * see only the interface.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.datasource.sp.userPass.SPUserPassStorage;
import com.dalvonia.whosthis.data.datasource.sp.userPass.UserPassStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePassStorageFactory implements Factory<UserPassStorage> {
  private final AppModule module;

  private final Provider<SPUserPassStorage> storageProvider;

  public AppModule_ProvidePassStorageFactory(AppModule module,
      Provider<SPUserPassStorage> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public UserPassStorage get() {
    // storageProvider is resolved first and the module method second; a null result throws
    // NullPointerException with the message below instead of returning null.
    return Preconditions.checkNotNull(module.providePassStorage(storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; storageProvider is stored, not called.
   */
  public static Factory<UserPassStorage> create(AppModule module,
      Provider<SPUserPassStorage> storageProvider) {
    return new AppModule_ProvidePassStorageFactory(module, storageProvider);
  }
}
