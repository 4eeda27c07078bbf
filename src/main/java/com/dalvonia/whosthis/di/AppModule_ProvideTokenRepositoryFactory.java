/*
 * Supplies a TokenRepository: each get() takes an AppTokenRepository from repoProvider and returns
 * the result of AppModule.provideTokenRepository, the type that RetrofitService and
 * UserRepositoryImpl depend on.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.repo.token.AppTokenRepository;
import com.dalvonia.whosthis.data.repo.token.TokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTokenRepositoryFactory implements Factory<TokenRepository> {
  private final AppModule module;

  private final Provider<AppTokenRepository> repoProvider;

  public AppModule_ProvideTokenRepositoryFactory(AppModule module,
      Provider<AppTokenRepository> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  @Override
  public TokenRepository get() {
    // The implementation is resolved before the module method runs; if that method returns null,
    // checkNotNull throws NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideTokenRepository(repoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; repoProvider is stored, not called.
   */
  public static Factory<TokenRepository> create(AppModule module,
      Provider<AppTokenRepository> repoProvider) {
    return new AppModule_ProvideTokenRepositoryFactory(module, repoProvider);
  }
}
