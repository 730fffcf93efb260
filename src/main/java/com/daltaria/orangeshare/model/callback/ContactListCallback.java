/*
 * Callback that receives a whole loaded list of ContactEntity objects in one call.
 */
package com.daltaria.orangeshare.model.callback;

import com.daltaria.orangeshare.entity.ContactEntity;

import java.util.List;

/**
 * 联系人列表相关
 */
public interface ContactListCallback {

    void onContactsLoaded(List<ContactEntity> contactList);

}
