package com.daltaria.orangeshare.model.impl;

import cn.alviro.xui.util.JsonUtil;

import com.daltaria.orangeshare.entity.BillEntity;
import com.daltaria.orangeshare.entity.ProductsEntity;
import com.daltaria.orangeshare.model.BillModel;
import com.daltaria.orangeshare.request.ApiClient;
import com.daltaria.orangeshare.request.BaseResultCallback;
import com.daltaria.orangeshare.request.RequestParams;
import com.daltaria.orangeshare.util.StringUtils;

/**
 * The signed-in user's bills (paid orders) and the purchase of the video service: products,
 * order, pay info. Whether an order is paid is decided by the server alone.
 */
public class BillRepo implements BillModel {

    @Override
    public void loadBills(final BillListCallback callback) {
        ApiClient.getInstance().request("http://api.example/v1/bill/list", new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                callback.onBills(JsonUtil.parseList(data, BillEntity.class));
            }
        });
    }

    @Override
    public void loadProducts(final ProductsCallback callback) {
        ApiClient.getInstance().request("http://api.example/v1/bill/products", new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                callback.onProducts(JsonUtil.parseList(data, ProductsEntity.class));
            }
        });
    }

    @Override
    public void loadBill(String payRecordId, final BillCallback callback) {
        String url = StringUtils.formatTemplate("http://api.example/v1/bill/detail/{payRecordId}", payRecordId);
        ApiClient.getInstance().request(url, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                callback.onBill(JsonUtil.parseObject(data, BillEntity.class));
            }
        });
    }

    /**
     * Asks the server for the pay info of the order in payType ("weixin" or "alipay"); user is not
     * sent, the server knows the payer by the token. Answers onPayResult(payInfo, state, payType),
     * state being "unpaid" or "paid".
     */
    @Override
    public void pay(String orderId, final String payType, String user, final PaymentCallback callback) {
        RequestParams body = new RequestParams();
        body.put("payType", payType);
        String url = StringUtils.formatTemplate("http://api.example/v1/bill/order/pay/{orderId}", orderId);
        ApiClient.getInstance().requestWithBody(url, body.getParams(), new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                callback.onPayResult(JsonUtil.getJsonString(data, "payInfo"), JsonUtil.getJsonString(data, "state"), payType);
            }
        });
    }

    /**
     * Creates an unpaid order for num units of the product for the school; phone is not sent.
     * Answers onResult(orderId, state).
     */
    @Override
    public void createOrder(String schoolId, String phone, String productId, String num, final ResultCallback callback) {
        RequestParams body = new RequestParams();
        body.put("schoolId", schoolId);
        body.put("productId", productId);
        body.put("num", num);
        ApiClient.getInstance().requestWithBody("http://api.example/v1/bill/order", body.getParams(), new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                callback.onResult(JsonUtil.getJsonString(data, "orderId"), JsonUtil.getJsonString(data, "state"));
            }
        });
    }
}
