/*
 * Supplies a RetrofitService to Dagger: each get() resolves a Gson and a TokenRepository from
 * their providers and hands both to AppModule.provideRetrofitService. The module and the two
 * providers are the only state, all final and set once.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.datasource.net.RetrofitService;
import com.dalvonia.whosthis.data.repo.token.TokenRepository;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRetrofitServiceFactory implements Factory<RetrofitService> {
  private final AppModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<TokenRepository> tokenRepoProvider;

  public AppModule_ProvideRetrofitServiceFactory(AppModule module, Provider<Gson> gsonProvider,
      Provider<TokenRepository> tokenRepoProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.tokenRepoProvider = tokenRepoProvider;
  }

  @Override
  public RetrofitService get() {
    // Arguments are evaluated left to right, so gsonProvider is called before tokenRepoProvider,
    // and a failure in either skips the module call; a null service from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideRetrofitService(gsonProvider.get(), tokenRepoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; neither provider is called here.
   */
  public static Factory<RetrofitService> create(AppModule module,
      Provider<Gson> gsonProvider, Provider<TokenRepository> tokenRepoProvider) {
    return new AppModule_ProvideRetrofitServiceFactory(module, gsonProvider, tokenRepoProvider);
  }
}
