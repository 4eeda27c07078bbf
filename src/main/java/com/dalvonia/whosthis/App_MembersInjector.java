/*
 * Fills the five dependency fields of an App instance by asking each stored Provider for an
 * object. The providers are captured once, through the constructor or the static create, and
 * reused on every injectMembers call. Each call therefore asks every provider again, and whether
 * that yields a shared or a fresh object depends on that provider's own binding.
 */
package com.dalvonia.whosthis;

import com.dalvonia.whosthis.data.repo.chat.ChatRepository;
import com.dalvonia.whosthis.data.repo.settings.SettingsRepository;
import com.dalvonia.whosthis.data.repo.user.UserRepository;
import com.dalvonia.whosthis.notification.NotificationHelper;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<UserRepository> userRepoProvider;

  private final Provider<SettingsRepository> settingsRepoProvider;

  private final Provider<ChatRepository> chatRepoProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  public App_MembersInjector(
      Provider<UserRepository> userRepoProvider,
      Provider<SettingsRepository> settingsRepoProvider,
      Provider<ChatRepository> chatRepoProvider,
      Provider<Gson> gsonProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    this.userRepoProvider = userRepoProvider;
    this.settingsRepoProvider = settingsRepoProvider;
    this.chatRepoProvider = chatRepoProvider;
    this.gsonProvider = gsonProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  public static MembersInjector<App> create(
      Provider<UserRepository> userRepoProvider,
      Provider<SettingsRepository> settingsRepoProvider,
      Provider<ChatRepository> chatRepoProvider,
      Provider<Gson> gsonProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new App_MembersInjector(
        userRepoProvider, settingsRepoProvider, chatRepoProvider, gsonProvider, notificationHelperProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // A null target is rejected before any provider is touched, so no provider is queried for an
    // instance that cannot receive the values.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so App must declare them at least package-private.
    // Providers are resolved in the order listed here.
    instance.userRepo = userRepoProvider.get();
    instance.settingsRepo = settingsRepoProvider.get();
    instance.chatRepo = chatRepoProvider.get();
    instance.gson = gsonProvider.get();
    instance.notificationHelper = notificationHelperProvider.get();
  }
}
