/*
 * Fills the chatRepository field of an existing NotificationBroadcastReceiver with a
 * ChatRepository taken from its provider; the receiver is created elsewhere, and injectMembers has
 * to run before the receiver relies on that field.
 */
package com.dalvonia.whosthis.notification;

import com.dalvonia.whosthis.data.repo.chat.ChatRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationBroadcastReceiver_MembersInjector implements MembersInjector<NotificationBroadcastReceiver> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  public NotificationBroadcastReceiver_MembersInjector(
      Provider<ChatRepository> chatRepositoryProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  public static MembersInjector<NotificationBroadcastReceiver> create(
      Provider<ChatRepository> chatRepositoryProvider) {
    return new NotificationBroadcastReceiver_MembersInjector(chatRepositoryProvider);
  }

  @Override
  public void injectMembers(NotificationBroadcastReceiver instance) {
    // A null receiver fails fast with a NullPointerException instead of injection being silently
    // skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.chatRepository = chatRepositoryProvider.get();
  }
}
