/*
 * Gives a HomeFragment its UserRepository. The provider is stored at construction, and each
 * injectMembers call asks it for a value and assigns that to the fragment's repository field.
 */
package com.dalvonia.whosthis.presentation.homescreen;

import com.dalvonia.whosthis.data.repo.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<UserRepository> repositoryProvider;

  public HomeFragment_MembersInjector(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<UserRepository> repositoryProvider) {
    return new HomeFragment_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // A null fragment is rejected before the provider is asked, so no value is obtained for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }
}
