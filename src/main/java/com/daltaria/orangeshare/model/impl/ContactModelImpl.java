/*
 * Syncs the contact list with the server and serves it from the local table. addContact fetches
 * the list with a user's access token, replaces every stored row, then tells the registered
 * listeners and the caller. loadContacts runs that same sync for the signed-in user. The find and
 * get methods read the table directly, so they return whatever the last sync stored.
 */
package com.daltaria.orangeshare.model.impl;

import cn.alviro.xui.thread.ThreadUtils;

import com.daltaria.orangeshare.convert.ContactConvert;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.ContactModel;
import com.daltaria.orangeshare.model.callback.WeakListenerHub;
import com.daltaria.orangeshare.model.dao.ContactEntityDao;
import com.daltaria.orangeshare.model.dao.DaoSessionProvider;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.request.ApiClient;
import com.daltaria.orangeshare.request.BaseResultCallback;
import com.daltaria.orangeshare.request.RequestParams;

import java.util.List;

/**
 * The user's contacts, fetched from the server and kept in the CONTACT_ENTITY table.
 */
public class ContactModelImpl implements ContactModel {

    /**
     * onNotify ignores the what code and passes the list on to each registered listener's
     * onContactsLoaded.
     */
    private WeakListenerHub<com.daltaria.orangeshare.model.callback.ContactListCallback, List<ContactEntity>> listeners =
            new WeakListenerHub<com.daltaria.orangeshare.model.callback.ContactListCallback, List<ContactEntity>>() {
                @Override
                protected void onNotify(com.daltaria.orangeshare.model.callback.ContactListCallback listener, int what, List<ContactEntity> contacts) {
                    listener.onContactsLoaded(contacts);
                }
            };

    /**
     * The DAO is fetched from the session provider on each call instead of being kept in a field.
     */
    private ContactEntityDao getDao() {
        return DaoSessionProvider.getSession().getContactDao();
    }

    /**
     * Syncs the contacts of the given user, who may not be the current user yet, with that
     * user's token.
     */
    @Override
    public void addContact(UserEntity userEntity, final ContactListCallback callback) {
        // The token belongs to the userEntity argument, not the current user, so contacts can be
        // synced for a user who is not yet the current one.
        RequestParams params = new RequestParams();
        params.put("AccessToken", userEntity.getAccessToken());
        ApiClient.getInstance().requestWithHeaders("http://api.example/v1/contact/list", params.getParams(), null, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                List<ContactEntity> contacts = new ContactConvert(data).getContacts();
                // Deleting everything first means contacts missing from the server's list are
                // removed. insertOrReplaceInTx then writes the new list in one transaction, and a
                // duplicate key replaces the earlier row.
                getDao().deleteAll();
                getDao().insertOrReplaceInTx(contacts);
                // Listeners hear about the new list before the caller's callback, and both receive
                // the same list object.
                listeners.notifyListeners(0, contacts);
                callback.onContacts(contacts);
            }
        });
    }

    @Override
    public void loadContacts(ContactListCallback callback) {
        // The same sync as addContact, run for the signed-in user.
        addContact(UserProvider.getInstance().getUser().getCurrentUser(), callback);
    }

    @Override
    public void registerListener(com.daltaria.orangeshare.model.callback.ContactListCallback contactListCallback) {
        listeners.addListener(contactListCallback);
    }

    @Override
    public ContactEntity findContact(String userId) {
        // Looks up the row by its primary key; greenDAO's load gives null when no row matches.
        return getDao().load(userId);
    }

    @Override
    public void findContactAsync(final String userId, final ContactCallback callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The callback runs on the background thread, not the thread that called
                // findContactAsync.
                callback.onContact(findContact(userId));
            }
        });
    }

    @Override
    public void clearContacts() {
        // Empties only the local table; nothing is sent to the server.
        getDao().deleteAll();
    }

    @Override
    public List<ContactEntity> getContacts() {
        // Returns every stored row, as written by the last sync.
        return getDao().loadAll();
    }

    @Override
    public void unregisterListener(com.daltaria.orangeshare.model.callback.ContactListCallback contactListCallback) {
        listeners.removeListener(contactListCallback);
    }
}
