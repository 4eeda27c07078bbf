/*
 * Injects an InviteFragment with a ContactsRepository and a libphonenumber PhoneNumberUtil, both
 * from providers fixed at construction. Each injectMembers call checks for null, then sets
 * repository followed by phoneUtil, using a fresh get call for each.
 */
package com.dalvonia.whosthis.presentation.invite;

import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository;

import dagger.MembersInjector;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

public final class InviteFragment_MembersInjector implements MembersInjector<InviteFragment> {
  private final Provider<ContactsRepository> repositoryProvider;

  private final Provider<PhoneNumberUtil> phoneUtilProvider;

  public InviteFragment_MembersInjector(Provider<ContactsRepository> repositoryProvider,
      Provider<PhoneNumberUtil> phoneUtilProvider) {
    this.repositoryProvider = repositoryProvider;
    this.phoneUtilProvider = phoneUtilProvider;
  }

  public static MembersInjector<InviteFragment> create(
      Provider<ContactsRepository> repositoryProvider,
      Provider<PhoneNumberUtil> phoneUtilProvider) {
    return new InviteFragment_MembersInjector(repositoryProvider, phoneUtilProvider);
  }

  @Override
  public void injectMembers(InviteFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly rather than through setters, so both must stay non-private and
    // within this package's reach.
    instance.repository = repositoryProvider.get();
    instance.phoneUtil = phoneUtilProvider.get();
  }
}
