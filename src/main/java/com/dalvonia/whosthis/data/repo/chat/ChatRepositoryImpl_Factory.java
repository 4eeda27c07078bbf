/*
 * Supplies ChatRepositoryImpl objects from eight dependency providers. The constructor or create
 * keeps the providers as given. Each call to get resolves all eight in the fixed order that the
 * ChatRepositoryImpl constructor takes them and returns a new repository.
 */
package com.dalvonia.whosthis.data.repo.chat;

import android.content.Context;

import com.dalvonia.whosthis.data.datasource.db.AppDatabase;
import com.dalvonia.whosthis.data.datasource.net.RetrofitService;
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage;
import com.dalvonia.whosthis.data.datasource.sp.userPass.UserPassStorage;
import com.dalvonia.whosthis.data.repo.settings.SettingsRepositoryImpl;
import com.dalvonia.whosthis.data.repo.token.TokenRepository;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatRepositoryImpl_Factory implements Factory<ChatRepositoryImpl> {
  /**
   * Providers are held rather than their values, so each dependency is looked up only when get
   * runs, not when the factory is built.
   */
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<RetrofitService> retrofitServiceProvider;

  private final Provider<TokenRepository> tokenRepositoryProvider;

  private final Provider<UserPassStorage> userPassStorageProvider;

  private final Provider<UserOrgStorage> orgStorageProvider;

  private final Provider<SettingsRepositoryImpl> settingsRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores each provider without a null check, so a null provider would fail only once get calls
   * it.
   */
  public ChatRepositoryImpl_Factory(Provider<AppDatabase> databaseProvider,
      Provider<RetrofitService> retrofitServiceProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<UserPassStorage> userPassStorageProvider,
      Provider<UserOrgStorage> orgStorageProvider,
      Provider<SettingsRepositoryImpl> settingsRepositoryProvider, Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    this.databaseProvider = databaseProvider;
    this.retrofitServiceProvider = retrofitServiceProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.userPassStorageProvider = userPassStorageProvider;
    this.orgStorageProvider = orgStorageProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatRepositoryImpl get() {
    // Calls every provider's get in argument order, from the database first to the Context last.
    // It passes the results straight into a new ChatRepositoryImpl, so a second call builds a
    // second repository.
    return new ChatRepositoryImpl(databaseProvider.get(), retrofitServiceProvider.get(), tokenRepositoryProvider.get(), userPassStorageProvider.get(), orgStorageProvider.get(), settingsRepositoryProvider.get(), gsonProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point that wraps the same eight providers in a new factory, adding nothing beyond
   * the constructor.
   */
  public static Factory<ChatRepositoryImpl> create(Provider<AppDatabase> databaseProvider,
      Provider<RetrofitService> retrofitServiceProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<UserPassStorage> userPassStorageProvider,
      Provider<UserOrgStorage> orgStorageProvider,
      Provider<SettingsRepositoryImpl> settingsRepositoryProvider, Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    return new ChatRepositoryImpl_Factory(databaseProvider, retrofitServiceProvider, tokenRepositoryProvider, userPassStorageProvider, orgStorageProvider, settingsRepositoryProvider, gsonProvider, contextProvider);
  }
}
