package com.daltaria.orangeparent.presenter;

import com.daltaria.orangeparent.view.BillView;
import com.daltaria.orangeshare.presenter.Presenter;

/**
 * 购买视频服务：产品列表、下单并取支付信息
 */
public interface BillPresenter extends Presenter<BillView> {
    /**
     * Loads the products into showProducts.
     */
    void loadProducts();

    /**
     * Creates an order of count items of the product and gets its pay info for payType ("weixin"
     * or "alipay") into showOrderInfo.
     */
    void createOrder(String schoolId, String productId, String count, String payType);

    /**
     * Reloads the bills into showBills after a payment.
     */
    void loadBills(String subject, String body, String tradeKey);
}
