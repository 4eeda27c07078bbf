/*
 * Supplies ContactsRepository objects from FlavorModule. get() pulls one value from each of five
 * providers and passes them, in order, to provideContactsRepository, rejecting a null result. The
 * factory caches nothing itself; DaggerAppComponent wraps it in DoubleCheck so the module method
 * runs once per component.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.datasource.db.AppDatabase;
import com.dalvonia.whosthis.data.datasource.net.RetrofitService;
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage;
import com.dalvonia.whosthis.data.datasource.sp.userPass.UserPassStorage;
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository;
import com.dalvonia.whosthis.data.repo.token.TokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FlavorModule_ProvideContactsRepositoryFactory
    implements Factory<ContactsRepository> {
  private final FlavorModule module;

  private final Provider<RetrofitService> retrofitProvider;

  private final Provider<AppDatabase> dbProvider;

  private final Provider<TokenRepository> tokenRepositoryProvider;

  private final Provider<UserPassStorage> passStorageProvider;

  private final Provider<UserOrgStorage> orgStorageProvider;

  public FlavorModule_ProvideContactsRepositoryFactory(
      FlavorModule module,
      Provider<RetrofitService> retrofitProvider,
      Provider<AppDatabase> dbProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<UserPassStorage> passStorageProvider,
      Provider<UserOrgStorage> orgStorageProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.dbProvider = dbProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.passStorageProvider = passStorageProvider;
    this.orgStorageProvider = orgStorageProvider;
  }

  @Override
  public ContactsRepository get() {
    // Each call resolves all five dependencies at that moment, so any dependency not cached by its
    // own provider is built anew. A null from the module method becomes a NullPointerException
    // with the message below instead of reaching callers.
    return Preconditions.checkNotNull(
        module.provideContactsRepository(
            retrofitProvider.get(),
            dbProvider.get(),
            tokenRepositoryProvider.get(),
            passStorageProvider.get(),
            orgStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the references it is given, so a provider that is still null is not caught here.
   * The failure appears later, at get().
   */
  public static Factory<ContactsRepository> create(
      FlavorModule module,
      Provider<RetrofitService> retrofitProvider,
      Provider<AppDatabase> dbProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<UserPassStorage> passStorageProvider,
      Provider<UserOrgStorage> orgStorageProvider) {
    return new FlavorModule_ProvideContactsRepositoryFactory(
        module,
        retrofitProvider,
        dbProvider,
        tokenRepositoryProvider,
        passStorageProvider,
        orgStorageProvider);
  }
}
