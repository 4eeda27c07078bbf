/*
 * Supplies the Cicerone<Router> by calling NavigationModule.provideCicerone each time get runs,
 * and throws a NullPointerException with the message below if that method returns null.
 */
package com.dalvonia.whosthis.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.Router;

public final class NavigationModule_ProvideCiceroneFactory implements Factory<Cicerone<Router>> {
  private final NavigationModule module;

  public NavigationModule_ProvideCiceroneFactory(NavigationModule module) {
    this.module = module;
  }

  @Override
  public Cicerone<Router> get() {
    Cicerone<Router> result = module.provideCicerone();
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that does the same as the public constructor.
   */
  public static Factory<Cicerone<Router>> create(NavigationModule module) {
    return new NavigationModule_ProvideCiceroneFactory(module);
  }
}
