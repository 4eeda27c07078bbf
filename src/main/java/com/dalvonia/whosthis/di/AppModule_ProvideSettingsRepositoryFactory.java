/*
 * Supplies a SettingsRepository: each get() takes a SettingsRepositoryImpl from repositoryProvider
 * and returns what AppModule.provideSettingsRepository makes of it, so callers depend only on the
 * interface.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.repo.settings.SettingsRepository;
import com.dalvonia.whosthis.data.repo.settings.SettingsRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSettingsRepositoryFactory implements Factory<SettingsRepository> {
  private final AppModule module;

  private final Provider<SettingsRepositoryImpl> repositoryProvider;

  public AppModule_ProvideSettingsRepositoryFactory(AppModule module,
      Provider<SettingsRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SettingsRepository get() {
    // The implementation is resolved before the module method runs; if that method returns null,
    // checkNotNull throws NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideSettingsRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; repositoryProvider is stored, not called.
   */
  public static Factory<SettingsRepository> create(AppModule module,
      Provider<SettingsRepositoryImpl> repositoryProvider) {
    return new AppModule_ProvideSettingsRepositoryFactory(module, repositoryProvider);
  }
}
