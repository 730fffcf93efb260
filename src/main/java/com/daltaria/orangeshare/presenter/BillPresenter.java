package com.daltaria.orangeshare.presenter;

/**
 * Declares nothing itself; BillPresenterImpl's loadBill needs the concrete type.
 */
public interface BillPresenter extends Presenter {

}
