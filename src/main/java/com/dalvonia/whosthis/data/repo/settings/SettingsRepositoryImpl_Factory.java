/*
 * Builds SettingsRepositoryImpl objects from a settings storage and a token repository, fetching
 * both from their providers inside get.
 */
package com.dalvonia.whosthis.data.repo.settings;

import com.dalvonia.whosthis.data.datasource.sp.pin.SettingsStorage;
import com.dalvonia.whosthis.data.repo.token.TokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsRepositoryImpl_Factory implements Factory<SettingsRepositoryImpl> {
  /**
   * Typed against the SettingsStorage interface, so the repository receives whichever
   * implementation this provider supplies.
   */
  private final Provider<SettingsStorage> storageProvider;

  private final Provider<TokenRepository> tokenRepositoryProvider;

  public SettingsRepositoryImpl_Factory(Provider<SettingsStorage> storageProvider,
      Provider<TokenRepository> tokenRepositoryProvider) {
    this.storageProvider = storageProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
  }

  @Override
  public SettingsRepositoryImpl get() {
    // Resolves the storage first and the token repository second, as the constructor expects,
    // giving one new repository per call.
    return new SettingsRepositoryImpl(storageProvider.get(), tokenRepositoryProvider.get());
  }

  public static Factory<SettingsRepositoryImpl> create(Provider<SettingsStorage> storageProvider,
      Provider<TokenRepository> tokenRepositoryProvider) {
    return new SettingsRepositoryImpl_Factory(storageProvider, tokenRepositoryProvider);
  }
}
