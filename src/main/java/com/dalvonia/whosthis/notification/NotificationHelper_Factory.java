/*
 * Produces a NotificationHelper by calling its no-argument constructor and then running the
 * supplied MembersInjector on it, so every helper returned by get already has its injected fields
 * set.
 */
package com.dalvonia.whosthis.notification;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NotificationHelper_Factory implements Factory<NotificationHelper> {
  private final MembersInjector<NotificationHelper> notificationHelperMembersInjector;

  public NotificationHelper_Factory(
      MembersInjector<NotificationHelper> notificationHelperMembersInjector) {
    this.notificationHelperMembersInjector = notificationHelperMembersInjector;
  }

  @Override
  public NotificationHelper get() {
    // MembersInjectors.injectMembers applies the injector and returns that same instance.
    return MembersInjectors.injectMembers(
        notificationHelperMembersInjector, new NotificationHelper());
  }

  public static Factory<NotificationHelper> create(
      MembersInjector<NotificationHelper> notificationHelperMembersInjector) {
    return new NotificationHelper_Factory(notificationHelperMembersInjector);
  }
}
