/*
 * Sets an OrganizationFragment's repository field, once per injectMembers call, to the
 * OrganizationRepository obtained from a provider kept since construction.
 */
package com.dalvonia.whosthis.presentation.organization;

import com.dalvonia.whosthis.data.repo.OrganizationRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrganizationFragment_MembersInjector implements MembersInjector<OrganizationFragment> {
  private final Provider<OrganizationRepository> repositoryProvider;

  public OrganizationFragment_MembersInjector(
      Provider<OrganizationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<OrganizationFragment> create(
      Provider<OrganizationRepository> repositoryProvider) {
    return new OrganizationFragment_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(OrganizationFragment instance) {
    // Checking for null first means a missing fragment throws a NullPointerException with a fixed
    // message before the provider's get is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }
}
