/*
 * Creates OrganizationRepositoryImpl objects by combining a network service and an organization
 * storage, each taken from its provider when get is called.
 */
package com.dalvonia.whosthis.data.repo.organizations;

import com.dalvonia.whosthis.data.datasource.net.RetrofitService;
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrganizationRepositoryImpl_Factory implements Factory<OrganizationRepositoryImpl> {
  private final Provider<RetrofitService> retrofitServiceProvider;

  private final Provider<UserOrgStorage> orgStorageProvider;

  public OrganizationRepositoryImpl_Factory(Provider<RetrofitService> retrofitServiceProvider,
      Provider<UserOrgStorage> orgStorageProvider) {
    this.retrofitServiceProvider = retrofitServiceProvider;
    this.orgStorageProvider = orgStorageProvider;
  }

  @Override
  public OrganizationRepositoryImpl get() {
    // The service is resolved before the storage, matching the constructor's argument order, and
    // every call yields a new repository.
    return new OrganizationRepositoryImpl(retrofitServiceProvider.get(), orgStorageProvider.get());
  }

  /**
   * Returns a new factory around the two providers, and nothing is resolved at this point.
   */
  public static Factory<OrganizationRepositoryImpl> create(
      Provider<RetrofitService> retrofitServiceProvider,
      Provider<UserOrgStorage> orgStorageProvider) {
    return new OrganizationRepositoryImpl_Factory(retrofitServiceProvider, orgStorageProvider);
  }
}
