/*
 * Hands a LoginFragment its UserRepository and a PhoneNumberUtil, each from a provider stored once
 * by the constructor or create. injectMembers fails fast on a null fragment and otherwise assigns
 * repository, then phoneNumberUtil.
 */
package com.dalvonia.whosthis.presentation.login;

import com.dalvonia.whosthis.data.repo.user.UserRepository;

import dagger.MembersInjector;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<UserRepository> repositoryProvider;

  private final Provider<PhoneNumberUtil> phoneNumberUtilProvider;

  public LoginFragment_MembersInjector(Provider<UserRepository> repositoryProvider,
      Provider<PhoneNumberUtil> phoneNumberUtilProvider) {
    this.repositoryProvider = repositoryProvider;
    this.phoneNumberUtilProvider = phoneNumberUtilProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<UserRepository> repositoryProvider,
      Provider<PhoneNumberUtil> phoneNumberUtilProvider) {
    return new LoginFragment_MembersInjector(repositoryProvider, phoneNumberUtilProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injectMembers call asks both providers again. Whether the same objects come back
    // depends on how the providers were bound, not on this class.
    instance.repository = repositoryProvider.get();
    instance.phoneNumberUtil = phoneNumberUtilProvider.get();
  }
}
