/*
 * Declares billing work: listing bills and products, loading one bill, creating an order and
 * paying for it. Each call answers asynchronously through its own callback, and every such
 * callback inherits onError from ErrorCallback.
 */
package com.daltaria.orangeshare.model;

import com.daltaria.orangeshare.entity.BillEntity;
import com.daltaria.orangeshare.entity.ProductsEntity;

import java.util.List;

public interface BillModel {

  void loadBills(BillListCallback callback);

  void loadProducts(ProductsCallback callback);

  void loadBill(String billId, BillCallback callback);

  void pay(String orderId, String payType, String user, PaymentCallback callback);

  /**
   * The order outcome arrives as two raw strings in ResultCallback, not as a BillEntity.
   */
  void createOrder(String user, String phone, String productId, String remarks, ResultCallback callback);

  interface ResultCallback extends ErrorCallback {
    void onResult(String result, String resultCode);
  }

  interface PaymentCallback extends ErrorCallback {
    /**
     * Payment reports a result, a code and a message, all as strings, leaving interpretation to
     * the caller.
     */
    void onPayResult(String payResult, String payResultCode, String payResultMsg);
  }

  interface ProductsCallback extends ErrorCallback {
    void onProducts(List<ProductsEntity> entities);
  }

  interface BillCallback extends ErrorCallback {
    void onBill(BillEntity billEntity);
  }

  interface BillListCallback extends ErrorCallback {
    void onBills(List<BillEntity> billEntities);
  }
}
