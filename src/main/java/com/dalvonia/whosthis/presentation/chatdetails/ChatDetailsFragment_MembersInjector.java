/*
 * Sets the repository field of a ChatDetailsFragment from a ChatRepository provider; the fragment
 * is built elsewhere and only gains its repository once injectMembers is called on it.
 */
package com.dalvonia.whosthis.presentation.chatdetails;

import com.dalvonia.whosthis.data.repo.chat.ChatRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatDetailsFragment_MembersInjector implements MembersInjector<ChatDetailsFragment> {
  private final Provider<ChatRepository> repositoryProvider;

  public ChatDetailsFragment_MembersInjector(
      Provider<ChatRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ChatDetailsFragment> create(
      Provider<ChatRepository> repositoryProvider) {
    return new ChatDetailsFragment_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ChatDetailsFragment instance) {
    // A null fragment ends in a NullPointerException rather than being ignored.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }
}
