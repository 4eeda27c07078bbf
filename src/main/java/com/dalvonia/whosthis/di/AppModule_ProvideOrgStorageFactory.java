/*
 * Supplies a UserOrgStorage: each get() obtains an SpUserOrgStorage from storageProvider and
 * passes it through AppModule.provideOrgStorage, so callers receive the interface type rather than
 * the concrete storage.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.datasource.sp.org.SpUserOrgStorage;
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideOrgStorageFactory implements Factory<UserOrgStorage> {
  private final AppModule module;

  private final Provider<SpUserOrgStorage> storageProvider;

  public AppModule_ProvideOrgStorageFactory(AppModule module,
      Provider<SpUserOrgStorage> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public UserOrgStorage get() {
    // The provider is resolved before the module method runs; if the module method returns null,
    // checkNotNull throws NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideOrgStorage(storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; storageProvider is stored, not called.
   */
  public static Factory<UserOrgStorage> create(AppModule module,
      Provider<SpUserOrgStorage> storageProvider) {
    return new AppModule_ProvideOrgStorageFactory(module, storageProvider);
  }
}
