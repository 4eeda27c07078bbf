/*
 * Supplies a UserRepository: each get() obtains a UserRepositoryImpl from repoProvider and returns
 * what AppModule.provideUserRepository makes of it, exposing the implementation only through the
 * interface.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.repo.user.UserRepository;
import com.dalvonia.whosthis.data.repo.user.UserRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final AppModule module;

  private final Provider<UserRepositoryImpl> repoProvider;

  public AppModule_ProvideUserRepositoryFactory(AppModule module,
      Provider<UserRepositoryImpl> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  @Override
  public UserRepository get() {
    // Resolving repoProvider builds the implementation with all of its own dependencies before the
    // module method runs; a null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideUserRepository(repoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; repoProvider is stored, not called.
   */
  public static Factory<UserRepository> create(AppModule module,
      Provider<UserRepositoryImpl> repoProvider) {
    return new AppModule_ProvideUserRepositoryFactory(module, repoProvider);
  }
}
