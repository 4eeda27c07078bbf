/*
 * Fills six fields of a ContainerActivity from six providers: the Cicerone holder, a Router for
 * localRouter, user, chat and settings repositories, and a NotificationHelper. The providers are
 * captured once at construction and never change. Each injectMembers call pulls a value from every
 * provider and writes it straight into the activity's fields, so those fields must be reachable
 * from this package.
 */
package com.dalvonia.whosthis.presentation.container;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.Router;

public final class ContainerActivity_MembersInjector implements MembersInjector<ContainerActivity> {
  private final Provider<Cicerone<Router>> ciceroneProvider;

  private final Provider<Router> localRouterProvider;

  private final Provider<com.dalvonia.whosthis.data.repo.user.UserRepository> userRepoProvider;

  private final Provider<com.dalvonia.whosthis.data.repo.chat.ChatRepository> chatRepoProvider;

  private final Provider<com.dalvonia.whosthis.data.repo.settings.SettingsRepository> pinRepoProvider;

  private final Provider<com.dalvonia.whosthis.notification.NotificationHelper> notificationHelperProvider;

  public ContainerActivity_MembersInjector(
      Provider<Cicerone<Router>> ciceroneProvider,
      Provider<Router> localRouterProvider,
      Provider<com.dalvonia.whosthis.data.repo.user.UserRepository> userRepoProvider,
      Provider<com.dalvonia.whosthis.data.repo.chat.ChatRepository> chatRepoProvider,
      Provider<com.dalvonia.whosthis.data.repo.settings.SettingsRepository> pinRepoProvider,
      Provider<com.dalvonia.whosthis.notification.NotificationHelper> notificationHelperProvider) {
    this.ciceroneProvider = ciceroneProvider;
    this.localRouterProvider = localRouterProvider;
    this.userRepoProvider = userRepoProvider;
    this.chatRepoProvider = chatRepoProvider;
    this.pinRepoProvider = pinRepoProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  /**
   * Static factory that only calls the constructor with the same six providers in the same order,
   * returning the MembersInjector interface type.
   */
  public static MembersInjector<ContainerActivity> create(
      Provider<Cicerone<Router>> ciceroneProvider, Provider<Router> localRouterProvider,
      Provider<com.dalvonia.whosthis.data.repo.user.UserRepository> userRepoProvider,
      Provider<com.dalvonia.whosthis.data.repo.chat.ChatRepository> chatRepoProvider,
      Provider<com.dalvonia.whosthis.data.repo.settings.SettingsRepository> pinRepoProvider,
      Provider<com.dalvonia.whosthis.notification.NotificationHelper> notificationHelperProvider) {
    return new ContainerActivity_MembersInjector(ciceroneProvider, localRouterProvider, userRepoProvider, chatRepoProvider, pinRepoProvider, notificationHelperProvider);
  }

  @Override
  public void injectMembers(ContainerActivity instance) {
    // The null check runs before any provider is touched, so a null target throws at once and no
    // provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run top to bottom. If any get call throws, fields already set keep their new
    // values and the rest are left as they were.
    instance.cicerone = ciceroneProvider.get();
    instance.localRouter = localRouterProvider.get();
    instance.userRepo = userRepoProvider.get();
    instance.chatRepo = chatRepoProvider.get();
    // pinRepo receives the SettingsRepository supplied by pinRepoProvider.
    instance.pinRepo = pinRepoProvider.get();
    instance.notificationHelper = notificationHelperProvider.get();
  }
}
