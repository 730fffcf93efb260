/*
 * Delivers a list of bill entities on success; failures arrive through onError.
 */
package com.daltaria.orangeshare.callback;

import com.daltaria.orangeshare.entity.BillEntity;

import java.util.List;

public interface BillListCallback extends BaseCallback {
    public void onBills(List<BillEntity> entities);
}
