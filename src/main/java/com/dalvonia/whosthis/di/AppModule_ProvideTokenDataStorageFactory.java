/*
 * Supplies a TokenDataStorage: each get() obtains an SPTokenDataStorage from storageProvider and
 * passes it through AppModule.provideTokenDataStorage, so callers receive the interface type
 * rather than the concrete storage.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.datasource.sp.token.SPTokenDataStorage;
import com.dalvonia.whosthis.data.datasource.sp.token.TokenDataStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTokenDataStorageFactory implements Factory<TokenDataStorage> {
  private final AppModule module;

  private final Provider<SPTokenDataStorage> storageProvider;

  public AppModule_ProvideTokenDataStorageFactory(AppModule module,
      Provider<SPTokenDataStorage> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public TokenDataStorage get() {
    // storageProvider is resolved first and the module method second; a null result throws
    // NullPointerException with the message below instead of returning null.
    return Preconditions.checkNotNull(module.provideTokenDataStorage(storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; storageProvider is stored, not called.
   */
  public static Factory<TokenDataStorage> create(AppModule module,
      Provider<SPTokenDataStorage> storageProvider) {
    return new AppModule_ProvideTokenDataStorageFactory(module, storageProvider);
  }
}
