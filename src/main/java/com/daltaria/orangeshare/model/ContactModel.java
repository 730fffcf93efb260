/*
 * Declares the contact store: adding and loading contacts, looking one up by user id either
 * directly or through a callback, clearing, and listing. Changes can also reach listeners that are
 * registered and unregistered with the same object.
 */
package com.daltaria.orangeshare.model;

import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.entity.UserEntity;

import java.util.List;

public interface ContactModel {
  /**
   * Adding a contact answers with a whole contact list, not just the new entry.
   */
  void addContact(UserEntity userEntity, ContactListCallback callback);

  void loadContacts(ContactListCallback callback);

  /**
   * The fully qualified name is needed because the nested ContactListCallback below would
   * otherwise shadow the listener type.
   */
  void registerListener(com.daltaria.orangeshare.model.callback.ContactListCallback contactListCallback);

  /**
   * Synchronous lookup; findContactAsync is the variant that answers through ContactCallback or
   * onError.
   */
  ContactEntity findContact(String userId);

  void findContactAsync(String userId, ContactCallback callback);

  void clearContacts();

  List<ContactEntity> getContacts();

  void unregisterListener(com.daltaria.orangeshare.model.callback.ContactListCallback contactListCallback);

  interface ContactCallback extends ErrorCallback {
    void onContact(ContactEntity contactEntity);
  }

  interface ContactListCallback extends ErrorCallback {
    void onContacts(List<ContactEntity> contactEntities);
  }
}
