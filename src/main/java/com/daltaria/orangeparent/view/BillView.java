package com.daltaria.orangeparent.view;

import com.daltaria.orangeshare.callback.BaseCallback;
import com.daltaria.orangeshare.entity.BillEntity;
import com.daltaria.orangeshare.entity.ProductsEntity;

import java.util.List;

/**
 * 购买视频服务界面。Answers may arrive on any thread.
 */
public interface BillView extends BaseCallback {
    void showBill(BillEntity billEntity);

    void showPayState(String subject, String body);

    /**
     * payInfo is the WeChat pay JSON or the Alipay order string, as payType says.
     */
    void showOrderInfo(String orderId, String payType, String payInfo);

    void showBills(List<BillEntity> billEntities);

    /**
     * Loading the products failed.
     */
    void onRequestError(int errorCode, String msg);

    void showProducts(List<ProductsEntity> products);

    /**
     * Creating the order or getting its pay info failed.
     */
    void onSubmitError(int errorCode, String msg);
}
