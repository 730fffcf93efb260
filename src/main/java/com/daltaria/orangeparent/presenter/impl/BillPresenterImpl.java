/*
 * Carries out BillPresenter against a BillRepo model and hands each answer to the attached
 * BillView. createOrder nests the pay request inside the order callback, so pay starts only once
 * the server has returned an order id. Both steps report failures through onSubmitError. Every
 * callback skips the view when getView() returns null.
 */
package com.daltaria.orangeparent.presenter.impl;

import com.daltaria.orangeparent.presenter.BillPresenter;
import com.daltaria.orangeparent.view.BillView;
import com.daltaria.orangeshare.entity.BillEntity;
import com.daltaria.orangeshare.entity.ProductsEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.BillModel;
import com.daltaria.orangeshare.model.impl.BillRepo;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.presenter.impl.BasePresenterImpl;

import java.util.List;

public class BillPresenterImpl extends BasePresenterImpl<BillView> implements BillPresenter {

    /**
     * One model instance per presenter, used by all three requests.
     */
    private BillModel billModel = new BillRepo();

    @Override
    public void loadProducts() {
        billModel.loadProducts(new BillModel.ProductsCallback() {
            @Override
            public void onProducts(List<ProductsEntity> entities) {
                if (getView() != null) {
                    getView().showProducts(entities);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (getView() != null) {
                    // A failure to load the products goes to onRequestError, unlike the order
                    // path, which uses onSubmitError.
                    getView().onRequestError(code, message);
                }
            }
        });
    }

    /**
     * Creates the order for the school, then asks for its pay info; the server's answer to pay is
     * what showOrderInfo gets.
     */
    @Override
    public void createOrder(String schoolId, String productId, String count, final String payType) {
        // The current user is read once, at the call, and kept final: its phone number goes with
        // the order and its user id with the pay request, which runs later in the callback.
        final UserEntity user = UserProvider.getInstance().getUser().getCurrentUser();
        billModel.createOrder(schoolId, user.getPhoneNumber(), productId, count, new BillModel.ResultCallback() {
            @Override
            public void onResult(final String orderId, String resultCode) {
                // resultCode is not checked, so any successful answer to createOrder leads to pay
                // with the returned order id.
                billModel.pay(orderId, payType, user.getUserId(), new BillModel.PaymentCallback() {
                    @Override
                    public void onPayResult(String payResult, String payResultCode, String payResultMsg) {
                        if (getView() != null) {
                            // The server's payResult is passed on unchanged as payInfo, together
                            // with the order id and the payType the caller gave.
                            getView().showOrderInfo(orderId, payType, payResult);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        submitFailed(code, message);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                submitFailed(code, message);
            }
        });
    }

    /**
     * Shared by both steps of createOrder, so the view sees a single error path for an order.
     */
    private void submitFailed(int code, String message) {
        if (getView() != null) {
            getView().onSubmitError(code, message);
        }
    }

    @Override
    public void loadBills(String subject, String body, String tradeKey) {
        billModel.loadBills(new BillModel.BillListCallback() {
            @Override
            public void onBills(List<BillEntity> billEntities) {
                if (getView() != null) {
                    getView().showBills(billEntities);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Qualified with BillPresenterImpl.this, because a bare onError inside the
                // anonymous callback would call the callback's own method; errors from the list go
                // to the base presenter's onError.
                BillPresenterImpl.this.onError(code, message);
            }
        });
    }
}
