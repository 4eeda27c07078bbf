/*
 * Each get delegates to the module at the moment of the call, and nothing here caches the returned
 * manager.
 */
package com.dalvonia.whosthis.di;

import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the system NotificationManager from AppModule.provideNotificationsManager, with no dependencies of its own.
 */
public final class AppModule_ProvideNotificationsManagerFactory implements Factory<NotificationManager> {
  private final AppModule module;

  public AppModule_ProvideNotificationsManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NotificationManager get() {
    // A null manager from the module throws NullPointerException with this message here, rather
    // than failing later where the manager is used.
    return Preconditions.checkNotNull(module.provideNotificationsManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * This matches the constructor; the module is first called only by get.
   */
  public static Factory<NotificationManager> create(AppModule module) {
    return new AppModule_ProvideNotificationsManagerFactory(module);
  }
}
