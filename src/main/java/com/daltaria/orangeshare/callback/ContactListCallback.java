/*
 * Delivers a list of contact entities on success; failures come through onError.
 */
package com.daltaria.orangeshare.callback;

import com.daltaria.orangeshare.entity.ContactEntity;

import java.util.List;

public interface ContactListCallback extends BaseCallback {
    public void onContacts(List<ContactEntity> entities);
}
