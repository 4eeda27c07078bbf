/*
 * Supplies a ChatRoomsFragment with its ChatRepository. The injector holds one provider from
 * construction and reads it again on each injectMembers call to set the fragment's repository
 * field.
 */
package com.dalvonia.whosthis.presentation.homescreen.chatrooms;

import com.dalvonia.whosthis.data.repo.chat.ChatRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatRoomsFragment_MembersInjector implements MembersInjector<ChatRoomsFragment> {
  private final Provider<ChatRepository> repositoryProvider;

  public ChatRoomsFragment_MembersInjector(Provider<ChatRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ChatRoomsFragment> create(
      Provider<ChatRepository> repositoryProvider) {
    // Static factory with the same effect as calling the constructor directly.
    return new ChatRoomsFragment_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ChatRoomsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }
}
