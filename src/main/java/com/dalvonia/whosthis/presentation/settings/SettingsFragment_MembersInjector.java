/*
 * Sets the two repository fields of an existing SettingsFragment from providers supplied at
 * construction or through the static factory. Each injectMembers call asks both providers again,
 * so repeated injection reassigns the fields.
 */
package com.dalvonia.whosthis.presentation.settings;

import com.dalvonia.whosthis.data.repo.settings.SettingsRepository;
import com.dalvonia.whosthis.data.repo.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<UserRepository> repositoryProvider;

  /**
   * Supplies the SettingsRepository that is written into the fragment's pinRepo field.
   */
  private final Provider<SettingsRepository> pinRepoProvider;

  public SettingsFragment_MembersInjector(Provider<UserRepository> repositoryProvider,
      Provider<SettingsRepository> pinRepoProvider) {
    this.repositoryProvider = repositoryProvider;
    this.pinRepoProvider = pinRepoProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<UserRepository> repositoryProvider,
      Provider<SettingsRepository> pinRepoProvider) {
    return new SettingsFragment_MembersInjector(repositoryProvider, pinRepoProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Fails fast before either provider is queried, so a null fragment leaves no provider touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The user repository is fetched and assigned before the settings repository.
    instance.repository = repositoryProvider.get();
    instance.pinRepo = pinRepoProvider.get();
  }
}
