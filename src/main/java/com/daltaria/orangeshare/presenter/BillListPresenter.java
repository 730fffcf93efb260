/*
 * Requests the bill list, delivered to an attached BillListCallback view.
 */
package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.BillListCallback;

public interface BillListPresenter extends Presenter<BillListCallback> {
    void loadBills();
}
