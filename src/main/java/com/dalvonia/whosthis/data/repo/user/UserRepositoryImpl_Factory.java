/*
 * Builds UserRepositoryImpl objects for Dagger. The constructor or the static create method stores
 * ten Providers and resolves none of them. Each get() call then pulls one value from every
 * Provider and passes them in a fixed order to the UserRepositoryImpl constructor. The providers
 * sit in final fields and are never replaced, so one factory instance can serve any number of
 * get() calls, each building a fresh repository around whatever the providers return.
 */
package com.dalvonia.whosthis.data.repo.user;

import com.dalvonia.whosthis.data.datasource.db.AppDatabase;
import com.dalvonia.whosthis.data.datasource.net.RetrofitService;
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage;
import com.dalvonia.whosthis.data.datasource.sp.pin.SettingsStorage;
import com.dalvonia.whosthis.data.datasource.sp.userPass.UserPassStorage;
import com.dalvonia.whosthis.data.datasource.sp.userid.PushUserIdStorage;
import com.dalvonia.whosthis.data.repo.chat.ChatRepository;
import com.dalvonia.whosthis.data.repo.token.TokenRepository;
import com.dalvonia.whosthis.notification.NotificationHelper;

import dagger.internal.Factory;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  /**
   * Each Provider field is read only inside get(), and each is asked for a value exactly once per
   * get() call; the fields are in one-to-one order with UserRepositoryImpl's constructor
   * parameters.
   */
  private final Provider<TokenRepository> tokenRepositoryProvider;

  private final Provider<PushUserIdStorage> userIdStorageProvider;

  private final Provider<UserPassStorage> userPassStorageProvider;

  private final Provider<RetrofitService> retrofitServiceProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<SettingsStorage> settingsStorageProvider;

  private final Provider<UserOrgStorage> orgStorageProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<PhoneNumberUtil> phoneNumberUtilProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  /**
   * Only stores the providers without calling them, so creating the factory does not construct any
   * dependency; a dependency that fails to build surfaces only when get() runs.
   */
  public UserRepositoryImpl_Factory(Provider<TokenRepository> tokenRepositoryProvider,
      Provider<PushUserIdStorage> userIdStorageProvider,
      Provider<UserPassStorage> userPassStorageProvider,
      Provider<RetrofitService> retrofitServiceProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<SettingsStorage> settingsStorageProvider,
      Provider<UserOrgStorage> orgStorageProvider, Provider<AppDatabase> databaseProvider,
      Provider<PhoneNumberUtil> phoneNumberUtilProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.userIdStorageProvider = userIdStorageProvider;
    this.userPassStorageProvider = userPassStorageProvider;
    this.retrofitServiceProvider = retrofitServiceProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.settingsStorageProvider = settingsStorageProvider;
    this.orgStorageProvider = orgStorageProvider;
    this.databaseProvider = databaseProvider;
    this.phoneNumberUtilProvider = phoneNumberUtilProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    // Java evaluates the arguments left to right, so tokenRepositoryProvider is resolved first and
    // notificationHelperProvider last; if any provider throws, the later ones are not called and
    // no UserRepositoryImpl is created. Whether two get() calls share dependency instances depends
    // on how each provider is bound, not on this class.
    return new UserRepositoryImpl(tokenRepositoryProvider.get(), userIdStorageProvider.get(), userPassStorageProvider.get(), retrofitServiceProvider.get(), chatRepositoryProvider.get(), settingsStorageProvider.get(), orgStorageProvider.get(), databaseProvider.get(), phoneNumberUtilProvider.get(), notificationHelperProvider.get());
  }

  /**
   * Static entry point with the same parameters as the constructor, returning the factory typed as
   * Factory<UserRepositoryImpl>; like the constructor, it calls none of the providers.
   */
  public static Factory<UserRepositoryImpl> create(Provider<TokenRepository> tokenRepositoryProvider,
      Provider<PushUserIdStorage> userIdStorageProvider,
      Provider<UserPassStorage> userPassStorageProvider,
      Provider<RetrofitService> retrofitServiceProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<SettingsStorage> settingsStorageProvider,
      Provider<UserOrgStorage> orgStorageProvider, Provider<AppDatabase> databaseProvider,
      Provider<PhoneNumberUtil> phoneNumberUtilProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new UserRepositoryImpl_Factory(tokenRepositoryProvider, userIdStorageProvider, userPassStorageProvider, retrofitServiceProvider, chatRepositoryProvider, settingsStorageProvider, orgStorageProvider, databaseProvider, phoneNumberUtilProvider, notificationHelperProvider);
  }
}
