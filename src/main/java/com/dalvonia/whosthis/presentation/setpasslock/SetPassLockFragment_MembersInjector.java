/*
 * Gives a SetPassLockFragment its SettingsRepository through one field, reading the provider
 * captured at construction on every injectMembers call. It has the same shape as the
 * PassLockFragment injector above.
 */
package com.dalvonia.whosthis.presentation.setpasslock;

import com.dalvonia.whosthis.data.repo.settings.SettingsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetPassLockFragment_MembersInjector implements MembersInjector<SetPassLockFragment> {
  private final Provider<SettingsRepository> repositoryProvider;

  public SetPassLockFragment_MembersInjector(Provider<SettingsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SetPassLockFragment> create(
      Provider<SettingsRepository> repositoryProvider) {
    // create only forwards to the constructor, so both routes yield an injector bound to the same
    // provider.
    return new SetPassLockFragment_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SetPassLockFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }
}
