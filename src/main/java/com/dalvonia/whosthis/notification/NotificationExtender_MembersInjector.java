/*
 * Completes a NotificationExtender by writing its chatRepository, gson and notificationHelper
 * fields from the providers given at construction. Nothing is fetched until injectMembers runs,
 * and each call asks every provider again and overwrites the fields.
 */
package com.dalvonia.whosthis.notification;

import com.dalvonia.whosthis.data.repo.chat.ChatRepository;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationExtender_MembersInjector implements MembersInjector<NotificationExtender> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  public NotificationExtender_MembersInjector(
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<Gson> gsonProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.gsonProvider = gsonProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  public static MembersInjector<NotificationExtender> create(
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<Gson> gsonProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new NotificationExtender_MembersInjector(
        chatRepositoryProvider, gsonProvider, notificationHelperProvider);
  }

  @Override
  public void injectMembers(NotificationExtender instance) {
    // Rejecting null up front means no provider is consulted for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they must be reachable from this package; if a provider
    // throws, fields already set keep their new values and the rest are not written.
    instance.chatRepository = chatRepositoryProvider.get();
    instance.gson = gsonProvider.get();
    instance.notificationHelper = notificationHelperProvider.get();
  }
}
