/*
 * Produces ContactsRepositoryImpl objects from five providers: the network service, database,
 * token repository, user and password storage, and organization storage. get resolves them in that
 * order and hands the values to the constructor, so each call returns a new repository.
 */
package com.dalvonia.whosthis.data.repo.contacts;

import com.dalvonia.whosthis.data.datasource.db.AppDatabase;
import com.dalvonia.whosthis.data.datasource.net.RetrofitService;
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage;
import com.dalvonia.whosthis.data.datasource.sp.userPass.UserPassStorage;
import com.dalvonia.whosthis.data.repo.token.TokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Here the network service comes before the database, the reverse of the chat factory, because the
 * order follows the ContactsRepositoryImpl constructor call below.
 */
public final class ContactsRepositoryImpl_Factory implements Factory<ContactsRepositoryImpl> {
  private final Provider<RetrofitService> retrofitServiceProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<TokenRepository> tokenRepositoryProvider;

  private final Provider<UserPassStorage> userPassStorageProvider;

  private final Provider<UserOrgStorage> orgStorageProvider;

  /**
   * Keeps the providers exactly as passed, and none is resolved until get runs.
   */
  public ContactsRepositoryImpl_Factory(Provider<RetrofitService> retrofitServiceProvider,
      Provider<AppDatabase> databaseProvider, Provider<TokenRepository> tokenRepositoryProvider,
      Provider<UserPassStorage> userPassStorageProvider,
      Provider<UserOrgStorage> orgStorageProvider) {
    this.retrofitServiceProvider = retrofitServiceProvider;
    this.databaseProvider = databaseProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.userPassStorageProvider = userPassStorageProvider;
    this.orgStorageProvider = orgStorageProvider;
  }

  @Override
  public ContactsRepositoryImpl get() {
    // Performs five provider lookups per call, one per argument, with no reuse of earlier results.
    return new ContactsRepositoryImpl(retrofitServiceProvider.get(), databaseProvider.get(), tokenRepositoryProvider.get(), userPassStorageProvider.get(), orgStorageProvider.get());
  }

  /**
   * Offers the same wiring as the constructor, exposed as a static method that returns the Factory
   * interface.
   */
  public static Factory<ContactsRepositoryImpl> create(
      Provider<RetrofitService> retrofitServiceProvider, Provider<AppDatabase> databaseProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<UserPassStorage> userPassStorageProvider,
      Provider<UserOrgStorage> orgStorageProvider) {
    return new ContactsRepositoryImpl_Factory(retrofitServiceProvider, databaseProvider, tokenRepositoryProvider, userPassStorageProvider, orgStorageProvider);
  }
}
