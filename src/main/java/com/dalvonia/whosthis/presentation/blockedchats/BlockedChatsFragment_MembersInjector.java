/*
 * Injects a ChatRepository into the repository field of a BlockedChatsFragment that already
 * exists, fetching it from the provider only when injectMembers is called.
 */
package com.dalvonia.whosthis.presentation.blockedchats;

import com.dalvonia.whosthis.data.repo.chat.ChatRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlockedChatsFragment_MembersInjector implements MembersInjector<BlockedChatsFragment> {
  private final Provider<ChatRepository> repositoryProvider;

  public BlockedChatsFragment_MembersInjector(
      Provider<ChatRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<BlockedChatsFragment> create(
      Provider<ChatRepository> repositoryProvider) {
    return new BlockedChatsFragment_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(BlockedChatsFragment instance) {
    // A null fragment raises a NullPointerException, so no repository is requested for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }
}
