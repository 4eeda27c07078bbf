/*
 * Supplies AppTokenRepository objects built around a TokenDataStorage taken from the stored
 * provider.
 */
package com.dalvonia.whosthis.data.repo.token;

import com.dalvonia.whosthis.data.datasource.sp.token.TokenDataStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppTokenRepository_Factory implements Factory<AppTokenRepository> {
  /**
   * Declared with the TokenDataStorage interface type, so the concrete storage comes from whatever
   * the provider returns.
   */
  private final Provider<TokenDataStorage> tokenDataStorageProvider;

  public AppTokenRepository_Factory(Provider<TokenDataStorage> tokenDataStorageProvider) {
    this.tokenDataStorageProvider = tokenDataStorageProvider;
  }

  @Override
  public AppTokenRepository get() {
    // Returns a new repository on each call.
    return new AppTokenRepository(tokenDataStorageProvider.get());
  }

  public static Factory<AppTokenRepository> create(
      Provider<TokenDataStorage> tokenDataStorageProvider) {
    return new AppTokenRepository_Factory(tokenDataStorageProvider);
  }
}
