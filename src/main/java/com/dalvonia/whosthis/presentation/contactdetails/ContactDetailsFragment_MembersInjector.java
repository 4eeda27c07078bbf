/*
 * Fills a ContactDetailsFragment's repository field with a ContactsRepository from the held
 * provider. The constructor or create builds the injector once, and injectMembers is then called
 * on each fragment instance.
 */
package com.dalvonia.whosthis.presentation.contactdetails;

import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactDetailsFragment_MembersInjector implements MembersInjector<ContactDetailsFragment> {
  private final Provider<ContactsRepository> repositoryProvider;

  public ContactDetailsFragment_MembersInjector(Provider<ContactsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ContactDetailsFragment> create(
      Provider<ContactsRepository> repositoryProvider) {
    return new ContactDetailsFragment_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ContactDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly, so it must stay reachable from this package. The provider's
    // get is called on every injection rather than cached here.
    instance.repository = repositoryProvider.get();
  }
}
