/*
 * Delivers a single bill entity on success; failures arrive through onError.
 */
package com.daltaria.orangeshare.callback;

import com.daltaria.orangeshare.entity.BillEntity;

public interface BillCallback extends BaseCallback {
    public void onBill(BillEntity entity);
}
