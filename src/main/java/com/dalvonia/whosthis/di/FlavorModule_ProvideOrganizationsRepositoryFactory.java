/*
 * Builds an OrganizationRepository on demand by handing a RetrofitService and a UserOrgStorage,
 * each taken from its provider at call time, to FlavorModule.provideOrganizationsRepository. The
 * constructor and create only store the module and the two providers, so no dependency is resolved
 * until get runs, and get refuses a null result.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.datasource.net.RetrofitService;
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage;
import com.dalvonia.whosthis.data.repo.OrganizationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FlavorModule_ProvideOrganizationsRepositoryFactory implements Factory<OrganizationRepository> {
  private final FlavorModule module;

  private final Provider<RetrofitService> retrofitProvider;

  private final Provider<UserOrgStorage> orgStorageProvider;

  public FlavorModule_ProvideOrganizationsRepositoryFactory(
      FlavorModule module,
      Provider<RetrofitService> retrofitProvider,
      Provider<UserOrgStorage> orgStorageProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.orgStorageProvider = orgStorageProvider;
  }

  @Override
  public OrganizationRepository get() {
    // Both providers are asked for a value on every get call, so whether the repository receives
    // shared or separate dependencies is decided by those providers, not here.
    OrganizationRepository result =
        module.provideOrganizationsRepository(retrofitProvider.get(), orgStorageProvider.get());
    return Preconditions.checkNotNull(
        result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OrganizationRepository> create(
      FlavorModule module,
      Provider<RetrofitService> retrofitProvider,
      Provider<UserOrgStorage> orgStorageProvider) {
    return new FlavorModule_ProvideOrganizationsRepositoryFactory(
        module, retrofitProvider, orgStorageProvider);
  }
}
