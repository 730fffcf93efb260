/*
 * Delivers contact lists to a ContactListCallback view from three sources: a listener registered
 * with the shared ContactModel while a view is attached, a model load started by
 * subscribeContacts, and a direct read done by loadContacts. All three end in view.onContacts, so
 * the view receives the same kind of update whatever the source. detachView unregisters the
 * listener before clearing the view.
 */
package com.daltaria.orangeshare.presenter.impl;

import cn.alviro.xui.thread.ThreadUtils;
import com.daltaria.orangeshare.callback.ContactListCallback;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.model.ContactModel;
import com.daltaria.orangeshare.model.provider.ContactProvider;
import com.daltaria.orangeshare.presenter.ContactPresenter;

import java.util.List;

public class ContactPresenterImpl
        extends BasePresenterImpl<ContactListCallback>
        implements ContactPresenter, ContactModel.ContactListCallback, com.daltaria.orangeshare.model.callback.ContactListCallback {
    private ContactModel contactModel;

    public ContactPresenterImpl() {
        contactModel = ContactProvider.getInstance().getContact();
    }

    @Override
    public void attachView(ContactListCallback view) {
        // Registered here and unregistered in detachView.
        super.attachView(view);
        contactModel.registerListener(this);
    }

    @Override
    public void onContacts(List<ContactEntity> list) {
        ContactListCallback callback = getView();
        if (callback != null) {
            callback.onContacts(list);
        }
    }

    @Override
    public void loadContacts() {
        // getContacts runs inside the Runnable given to ThreadUtils.runInBackground, and the view
        // is called from there too rather than from the caller; the view is read when the Runnable
        // runs, so a detach before then drops the list.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<ContactEntity> contacts = contactModel.getContacts();
                ContactListCallback callback = getView();
                if (callback != null) {
                    callback.onContacts(contacts);
                }
            }
        });
    }

    @Override
    public void subscribeContacts() {
        contactModel.loadContacts(this);
    }

    @Override
    public void onContactsLoaded(List<ContactEntity> contacts) {
        ContactListCallback callback = getView();
        if (callback != null) {
            callback.onContacts(contacts);
        }
    }

    @Override
    public void detachView() {
        contactModel.unregisterListener(this);
        super.detachView();
    }
}
