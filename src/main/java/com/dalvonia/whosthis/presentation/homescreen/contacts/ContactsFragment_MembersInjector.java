/*
 * Wires a ContactsFragment with three repositories, for contacts, users and chats, each drawn from
 * its own provider held since construction. injectMembers rejects a null fragment, then assigns
 * contactsRepository, userRepository and chatRepository in that order, with one get call per field
 * per injection.
 */
package com.dalvonia.whosthis.presentation.homescreen.contacts;

import com.dalvonia.whosthis.data.repo.chat.ChatRepository;
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository;
import com.dalvonia.whosthis.data.repo.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsFragment_MembersInjector implements MembersInjector<ContactsFragment> {
  private final Provider<ContactsRepository> contactsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  public ContactsFragment_MembersInjector(Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.contactsRepositoryProvider = contactsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  public static MembersInjector<ContactsFragment> create(
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    // Arguments pass through in the constructor's order. The three providers differ in type, so
    // passing them in the wrong order fails to compile.
    return new ContactsFragment_MembersInjector(contactsRepositoryProvider, userRepositoryProvider, chatRepositoryProvider);
  }

  @Override
  public void injectMembers(ContactsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a later get throws, the fields already assigned above it stay set on the fragment.
    instance.contactsRepository = contactsRepositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
    instance.chatRepository = chatRepositoryProvider.get();
  }
}
