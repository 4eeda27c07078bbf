/*
 * Sets the notificationManager field of a NotificationHelper from a provider of the Android
 * NotificationManager. NotificationHelper_Factory takes a MembersInjector<NotificationHelper> such
 * as this one and applies it to each helper it constructs.
 */
package com.dalvonia.whosthis.notification;

import android.app.NotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationHelper_MembersInjector implements MembersInjector<NotificationHelper> {
  private final Provider<NotificationManager> notificationManagerProvider;

  public NotificationHelper_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<NotificationHelper> create(
      Provider<NotificationManager> notificationManagerProvider) {
    return new NotificationHelper_MembersInjector(notificationManagerProvider);
  }

  @Override
  public void injectMembers(NotificationHelper instance) {
    // Null targets are rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.notificationManager = notificationManagerProvider.get();
  }
}
