/*
 * Lets the current user pick a product and a payment method, then pays through the Alipay or
 * WeChat SDK. onCreate finds the views and calls loadUserInfo, which attaches this activity to a
 * BillPresenter and requests the product list. The presenter's answers arrive through the BillView
 * methods this class implements. showProducts fills the grid and preselects one entry, while item
 * taps and the two checkboxes update productId and payType. The pay button sends both to
 * presenter.createOrder, and showOrderInfo then starts the SDK named by the returned payType; the
 * Alipay result comes back through payHandler.
 */
package com.daltaria.orangeparent.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.helper.LocalBroadcastUtil;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.MathUtils;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.util.ViewUtils;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.alipay.sdk.app.PayTask;
import com.daltaria.orangeparent.App;
import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.presenter.BillPresenter;
import com.daltaria.orangeparent.presenter.impl.BillPresenterImpl;
import com.daltaria.orangeparent.adapter.ProductsAdapter;
import com.daltaria.orangeparent.view.BillView;
import com.daltaria.orangeparent.itemclick.ItemClickSupport;
import com.daltaria.orangeparent.itemclick.PayHelper;
import com.daltaria.orangeparent.itemclick.PayResult;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.BillEntity;
import com.daltaria.orangeshare.entity.PayInfoEntity;
import com.daltaria.orangeshare.entity.ProductsEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.List;

public class PayActivity extends AbstractActivity implements CompoundButton.OnCheckedChangeListener,
        BillView {

    private TextView nameText;//姓名
    private TextView nickNameText;//身份
    private AsyncLoadingImageView headIconView;//头像
    private RecyclerView productsRecycler;
    private CheckBox weixinCheckBox;//微信
    private CheckBox alipayCheckBox;//支付宝
    private TextView totalMoneyText;
    private TextView offerMoneyText;
    /**
     * Holds "weixin" or "alipay" and is set only by onCheckedChanged. It stays null until a box is
     * first checked, and keeps the last method checked even after that box is unchecked.
     */
    private String payType;//支付方式
    private Button payButton;//立即支付
    /**
     * Id of the selected product, sent to createOrder. It is null until showProducts preselects an
     * entry or the user taps one.
     */
    private String productId;
    private String schoolId;
    /**
     * Same list the adapter shows, so selection flags set on its entries appear in the grid. It is
     * null until showProducts runs.
     */
    private List<ProductsEntity> products;
    private String productNum;

    /**
     * Attached in loadUserInfo and detached in onDestroy.
     */
    private BillPresenter presenter = new BillPresenterImpl();
    private ProductsAdapter productsAdapter;

    private LinearLayout bottomLayout;
    private ScrollView contentScrollView;
    private RelativeLayout failedLayout;
    private RelativeLayout aliPayLayout;
    private RelativeLayout weixinPayLayout;

    /**
     * Reads nameText, nickNameText and headIconView, so onCreate must call this only after those
     * views are found. The view is attached before loadProducts so the presenter's callbacks
     * have a target.
     */
    private void loadUserInfo() {
        presenter.attachView(this);
        this.showWaitingDialog(false);
        presenter.loadProducts();
        UserEntity entity = UserProvider
                .getInstance().getUser().getCurrentUser();
        nameText.setText(entity.getFullName());
        String fullTag = entity.getUserTag();
        nickNameText.setText(fullTag);
        String headIcon = entity.getHeadIcon();
        headIconView.setAsyncLoadingUrl(headIcon);
    }

    /**
     * Only closes the waiting dialog. Unlike onRequestError and onSubmitError, it shows no
     * message.
     */
    @Override
    public void onError(int errorCode, String msg) {
        closeWaitingDialog();
    }

    @Override
    public void showBill(BillEntity billEntity) {

    }

    /**
     * Fetches the trade key from PayHelper and asks the presenter for matching bills. showBill and
     * showBills, which would receive them, do nothing here.
     */
    @Override
    public void showPayState(String subject, String body) {
        String tradeKey = PayHelper.getTradeKey(this);

        presenter.loadBills(subject, body, tradeKey);
    }

    /**
     * Dispatches on the payType string given by the presenter, compared against the same values
     * onCheckedChanged stores. Any other value only closes the dialog and starts no payment.
     */
    @Override
    public void showOrderInfo(String orderId, String payType, String payInfo) {

        closeWaitingDialog();
        if ("weixin".equals(payType)) {
            startWeixinPay(payInfo);
        } else if ("alipay".equals(payType)) {
            startAlipay(payInfo);
        }
    }

    @Override
    public void showBills(List<BillEntity> billEntities) {

    }

    @Override
    public void onRequestError(int errorCode, String msg) {
        closeWaitingDialog();
        ToastUtil.showToast(ErrorConvert.get(errorCode, msg));
    }

    /**
     * Posts its work through ThreadUtils.runOnUiThread so the views are changed on the UI thread
     * whichever thread the presenter calls from. If no entry has num "12", nothing is preselected,
     * and productId and the totals keep their previous values.
     */
    @Override
    public void showProducts(final List<ProductsEntity> productList) {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeWaitingDialog();
                contentScrollView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                failedLayout.setVisibility(View.GONE);
                for (int i = 0; i < productList.size(); i++) {
                    ProductsEntity entity = productList.get(i);
                    if (entity.num.equals("12")) {
                        entity.setSelected(true);
                        productNum = entity.num;
                        productId = entity.id;
                        totalMoneyText.setText("总计¥" + entity.price + "元");
                        offerMoneyText.setText("已优惠¥" + MathUtils.subtract(entity.originalPrice, entity.price) + "元");
                        // The break stops at the first match, so at most one entry is preselected.
                        break;
                    }
                }
                // The list is stored after the loop, so the item click listener works on the same
                // entries whose flags were just set.
                products = productList;
                productsAdapter.setItems(products);
                productsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSubmitError(int errorCode, String msg) {
        closeWaitingDialog();
        ToastUtil.showToast(ErrorConvert.get(errorCode, msg));
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so it handles
     * messages there and may show toasts and finish the activity. Only what == 1, sent by
     * startAlipay, is acted on.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 支付宝支付结果
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("支付成功");
                        // Only this branch broadcasts and finishes. The pending and failure
                        // branches below just show a toast and keep the activity open.
                        LocalBroadcastUtil.send(new Intent("com.daltaria.orangeparent_pay_succeed"));
                        PayActivity.this.finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showToast("支付待确认");
                    } else {
                        ToastUtil.showToast("支付失败");
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.pay is a blocking call, so it runs on a new thread. Its result string is posted back
     * to payHandler with what = 1.
     */
    private void startAlipay(final String payInfos) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                String payInfo = payInfos;
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * payInfo is a JSON object parsed into PayInfoEntity. Its "package" key is read on its own
     * with getJsonString, since a Java field cannot bear that name.
     */
    private void startWeixinPay(String payInfo) {
        final PayInfoEntity entity = JsonUtil.parseObject(payInfo, PayInfoEntity.class);
        String packageValue = JsonUtil.getJsonString(payInfo, "package");

        // The API is created with the appId from the same payload that fills the request.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(PayActivity.this, entity.appId);
        PayReq request = new PayReq();
        request.appId = entity.appId;
        request.partnerId = entity.partnerId;
        request.prepayId = entity.prepayId;
        request.packageValue = packageValue;
        request.nonceStr = entity.nonceStr;
        request.timeStamp = entity.timestamp;
        request.sign = entity.sign;
        msgApi.sendReq(request);//支付
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_pay_layout;
    }

    /**
     * Keeps the two boxes exclusive: checking one sets payType and unchecks the other. That
     * unchecking calls back here with isChecked false and does nothing. Unchecking a box never
     * clears payType.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.cb_is_weipay:
                if (isChecked) {
                    payType = "weixin";
                    alipayCheckBox.setChecked(false);
                }
                break;
            case R.id.cb_is_alipay:
                if (isChecked) {
                    payType = "alipay";
                    weixinCheckBox.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    public void onCreateView(View view) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_pay://立即支付
                // Presses for which ViewUtils.isActionBlocked reports the pay button blocked
                // within 1500 ms are ignored.
                if (!ViewUtils.isActionBlocked(payButton, 1500)) {
                    if (!weixinCheckBox.isChecked() && !alipayCheckBox.isChecked()) {
                        ToastUtil.showToast(ResourceHelper.getString(R.string.select_pay_style));
                    } else {
                        if (weixinCheckBox.isChecked()) {
                            // Only the WeChat path checks App.isWxAvailable first. When that check
                            // fails, no dialog is shown and no order is created.
                            if (App.getInstance().isWxAvailable()) {
                                showWaitingDialog(false);
                                // Passes payType as onCheckedChanged last set it, and the fixed
                                // value "1" as is.
                                presenter.createOrder(schoolId, productId, "1", payType);
                            } else {
                                ToastUtil.showToast(ResourceHelper.getString(R.string.wei_xin_pay_not_support));
                            }
                        } else {
                            showWaitingDialog(false);
                            presenter.createOrder(schoolId, productId, "1", payType);
                        }
                    }
                }
                break;
            // Retry after a failed load: shows the dialog again and re-requests products.
            // showProducts hides this layout once they arrive.
            case R.id.rl_failed:
                showWaitingDialog(false);
                presenter.loadProducts();
                break;
            // Tapping either row checks its box, which runs onCheckedChanged just as a direct tap
            // on the box would.
            case R.id.rl_wexin_pay:
                weixinCheckBox.setChecked(true);
                break;
            case R.id.rl_aliPay:
                alipayCheckBox.setChecked(true);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.buy_video_service);
        productsRecycler = (RecyclerView) findView(R.id.rcv_products);
        totalMoneyText = (TextView) findView(R.id.txt_all_money);
        offerMoneyText = (TextView) findView(R.id.txt_offer_money);
        failedLayout = (RelativeLayout) findView(R.id.rl_failed);
        contentScrollView = (ScrollView) findView(R.id.sv_content);
        bottomLayout = (LinearLayout) findView(R.id.lly_bottom);
        aliPayLayout = (RelativeLayout) findView(R.id.rl_aliPay);
        weixinPayLayout = (RelativeLayout) findView(R.id.rl_wexin_pay);
        productsAdapter = new ProductsAdapter(this, R.layout.item_products);
        // Three columns, scrolling vertically.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        productsRecycler.setLayoutManager(layoutManager);
        // Gives every product cell 30 pixels of spacing on its right side and none on the others.
        productsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 30, 0);
            }
        });
        productsRecycler.setAdapter(productsAdapter);

        UserEntity user = UserProvider.getInstance().getUser().getCurrentUser();
        // schoolId stays null unless the user has a school with an id. It is passed to
        // createOrder as is.
        if (user != null && user.getSchool() != null && user.getSchool().getSchoolId() != null) {
            schoolId = user.getSchool().getSchoolId();
        }
        nameText = (TextView) findView(R.id.txt_name);
        nickNameText = (TextView) findView(R.id.txt_nick_name);
        headIconView = (AsyncLoadingImageView) findView(R.id.img_head_icon);
        weixinCheckBox = (CheckBox) findView(R.id.cb_is_weipay);
        alipayCheckBox = (CheckBox) findView(R.id.cb_is_alipay);
        weixinCheckBox.setOnCheckedChangeListener(this);
        alipayCheckBox.setOnCheckedChangeListener(this);
        failedLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        weixinPayLayout.setOnClickListener(this);
        payButton = (Button) findView(R.id.btn_pay);
        payButton.setOnClickListener(this);
        // Shows the waiting dialog and starts the product load. The dialog stays until
        // showProducts or an error callback closes it.
        loadUserInfo();
        // Single selection: every entry is cleared before the tapped one is marked. productId and
        // both price texts then follow the tapped entry.
        ItemClickSupport.of(productsRecycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                Iterator iterator = products.iterator();
                while (iterator.hasNext()) {
                    ProductsEntity entity = (ProductsEntity) iterator.next();
                    entity.setSelected(false);
                }
                ProductsEntity entity = products.get(position);
                productNum = entity.num;
                productId = entity.id;
                totalMoneyText.setText("总计¥" + entity.price + "元");
                offerMoneyText.setText("已优惠¥" + MathUtils.subtract(entity.originalPrice, entity.price) + "元");
                entity.setSelected(true);
                productsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Pairs with the attachView call in loadUserInfo.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
