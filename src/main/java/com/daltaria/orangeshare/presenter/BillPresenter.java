package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.BillCallback;

/**
 * One bill, by payRecordId, arrives as onBill on the attached view.
 */
public interface BillPresenter extends Presenter<BillCallback> {
    void loadBill(String billId);
}
