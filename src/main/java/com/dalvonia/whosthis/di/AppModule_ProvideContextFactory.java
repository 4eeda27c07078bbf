/*
 * Every get asks the module again and keeps nothing, so this class neither caches nor shares the
 * Context.
 */
package com.dalvonia.whosthis.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Context AppModule was built with, with no dependencies of its own.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // A null from provideContext throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * This does the same as the constructor, and neither calls the module.
   */
  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }
}
