/*
 * Loads the bill list from a BillRepo created per presenter, passing itself as the model callback
 * so the list arrives in onBills. The list is handed to the view unchanged, and is discarded if
 * the view was detached before the reply.
 */
package com.daltaria.orangeshare.presenter.impl;

import com.daltaria.orangeshare.callback.BillListCallback;
import com.daltaria.orangeshare.entity.BillEntity;
import com.daltaria.orangeshare.model.BillModel;
import com.daltaria.orangeshare.model.impl.BillRepo;
import com.daltaria.orangeshare.presenter.BillListPresenter;

import java.util.List;

/**
 * BillListPresenter 实现类
 */
public class BillListPresenterImpl
        extends BasePresenterImpl<BillListCallback>
        implements BillListPresenter, BillModel.BillListCallback {

    private BillModel billModel;

    public BillListPresenterImpl() {
        billModel = new BillRepo();
    }

    @Override
    public void loadBills() {
        billModel.loadBills(this);
    }

    @Override
    public void onBills(List<BillEntity> bills) {
        BillListCallback callback = getView();
        if (callback != null) {
            callback.onBills(bills);
        }
    }
}
