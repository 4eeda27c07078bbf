/*
 * Supplies a ChatRepository to Dagger: each get() asks repoProvider for a ChatRepositoryImpl and
 * hands it to AppModule.provideChatRepo, whose result is returned, so callers see only the
 * interface type.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.repo.chat.ChatRepository;
import com.dalvonia.whosthis.data.repo.chat.ChatRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideChatRepoFactory implements Factory<ChatRepository> {
  private final AppModule module;

  private final Provider<ChatRepositoryImpl> repoProvider;

  public AppModule_ProvideChatRepoFactory(AppModule module,
      Provider<ChatRepositoryImpl> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  @Override
  public ChatRepository get() {
    // If provideChatRepo returns null, checkNotNull throws NullPointerException carrying the
    // message below instead of passing null to the caller.
    return Preconditions.checkNotNull(module.provideChatRepo(repoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; neither argument is called here.
   */
  public static Factory<ChatRepository> create(AppModule module,
      Provider<ChatRepositoryImpl> repoProvider) {
    return new AppModule_ProvideChatRepoFactory(module, repoProvider);
  }
}
