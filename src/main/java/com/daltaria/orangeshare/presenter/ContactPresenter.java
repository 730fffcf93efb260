/*
 * Contact list requests, a one-off load or a subscription, delivered to a ContactListCallback
 * view.
 */
package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.ContactListCallback;

public interface ContactPresenter extends Presenter<ContactListCallback> {
    void subscribeContacts();
    void loadContacts();
}
