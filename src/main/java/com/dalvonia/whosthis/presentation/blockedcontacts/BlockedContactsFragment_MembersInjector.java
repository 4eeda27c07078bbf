/*
 * Assigns the contactsRepository field of an already created BlockedContactsFragment from a
 * ContactsRepository provider; create and the constructor only keep the provider, and the
 * repository is looked up each time injectMembers runs.
 */
package com.dalvonia.whosthis.presentation.blockedcontacts;

import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlockedContactsFragment_MembersInjector implements MembersInjector<BlockedContactsFragment> {
  private final Provider<ContactsRepository> contactsRepositoryProvider;

  public BlockedContactsFragment_MembersInjector(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  public static MembersInjector<BlockedContactsFragment> create(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    return new BlockedContactsFragment_MembersInjector(contactsRepositoryProvider);
  }

  @Override
  public void injectMembers(BlockedContactsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly, so it must be visible within this package, and it is replaced
    // on each repeated injection.
    instance.contactsRepository = contactsRepositoryProvider.get();
  }
}
