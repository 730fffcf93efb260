/*
 * Loads one bill by id from its own BillRepo; the model answers in onBill, which passes the bill
 * to the view if one is still attached, and failures go to the view's onError.
 */
package com.daltaria.orangeshare.presenter.impl;

import com.daltaria.orangeshare.callback.BillCallback;
import com.daltaria.orangeshare.entity.BillEntity;
import com.daltaria.orangeshare.model.BillModel;
import com.daltaria.orangeshare.model.impl.BillRepo;
import com.daltaria.orangeshare.presenter.BillPresenter;

public class BillPresenterImpl
        extends BasePresenterImpl<BillCallback>
        implements BillPresenter, BillModel.BillCallback {
    private BillModel billModel;

    public BillPresenterImpl() {
        billModel = new BillRepo();
    }

    @Override
    public void loadBill(String billId) {
        billModel.loadBill(billId, this);
    }

    @Override
    public void onBill(BillEntity bill) {
        BillCallback callback = getView();
        if (callback != null) {
            callback.onBill(bill);
        }
    }
}
