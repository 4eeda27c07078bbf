/*
 * Derives the Router from a Cicerone<Router>: get pulls the Cicerone from its provider, passes it
 * to NavigationModule.provideRouter and refuses a null result.
 */
package com.dalvonia.whosthis.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.Router;

public final class NavigationModule_ProvideRouterFactory implements Factory<Router> {
  private final NavigationModule module;

  private final Provider<Cicerone<Router>> ciceroneProvider;

  public NavigationModule_ProvideRouterFactory(
      NavigationModule module, Provider<Cicerone<Router>> ciceroneProvider) {
    this.module = module;
    this.ciceroneProvider = ciceroneProvider;
  }

  @Override
  public Router get() {
    // The Cicerone is fetched on each call rather than at construction, so whether successive
    // Routers come from one Cicerone is up to ciceroneProvider.
    Router result = module.provideRouter(ciceroneProvider.get());
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Router> create(
      NavigationModule module, Provider<Cicerone<Router>> ciceroneProvider) {
    return new NavigationModule_ProvideRouterFactory(module, ciceroneProvider);
  }
}
