/*
 * Gives a ChatFragment both its chatRepository and its notificationsHelper, each obtained from its
 * own provider when injectMembers runs. Construction just records the two providers, and injection
 * sets the repository first, then the notification helper.
 */
package com.dalvonia.whosthis.presentation.chatscreen;

import com.dalvonia.whosthis.data.repo.chat.ChatRepository;
import com.dalvonia.whosthis.notification.NotificationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<NotificationHelper> notificationsHelperProvider;

  public ChatFragment_MembersInjector(
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<NotificationHelper> notificationsHelperProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
  }

  public static MembersInjector<ChatFragment> create(
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<NotificationHelper> notificationsHelperProvider) {
    return new ChatFragment_MembersInjector(chatRepositoryProvider, notificationsHelperProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // A null fragment is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the repository provider throws, notificationsHelper is left untouched because the second
    // assignment never runs.
    instance.chatRepository = chatRepositoryProvider.get();
    instance.notificationsHelper = notificationsHelperProvider.get();
  }
}
