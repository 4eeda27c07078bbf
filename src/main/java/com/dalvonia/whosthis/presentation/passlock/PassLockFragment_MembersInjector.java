/*
 * Puts a SettingsRepository into a PassLockFragment's repository field. The constructor stores the
 * provider, and injectMembers reads from it each time it runs.
 */
package com.dalvonia.whosthis.presentation.passlock;

import com.dalvonia.whosthis.data.repo.settings.SettingsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassLockFragment_MembersInjector implements MembersInjector<PassLockFragment> {
  private final Provider<SettingsRepository> repositoryProvider;

  public PassLockFragment_MembersInjector(Provider<SettingsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<PassLockFragment> create(
      Provider<SettingsRepository> repositoryProvider) {
    return new PassLockFragment_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(PassLockFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // An exception from get propagates out of injectMembers and leaves the field unchanged,
    // because the assignment never happens.
    instance.repository = repositoryProvider.get();
  }
}
