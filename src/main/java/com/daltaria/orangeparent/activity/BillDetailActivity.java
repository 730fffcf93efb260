/*
 * Bill detail screen that shows the BillEntity passed in under "billEntity" and then reloads it
 * from the server. onCreate binds the passed bill at once, shows a waiting dialog and asks
 * BillPresenterImpl for the record by payRecordId. onBill closes the dialog and rebinds with the
 * fresh entity, while onError closes it and shows the converted error. With no bill in the intent,
 * nothing is bound or loaded.
 */
package com.daltaria.orangeparent.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.ToastUtil;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.callback.BillCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.BillEntity;
import com.daltaria.orangeshare.presenter.impl.BillPresenterImpl;

public class BillDetailActivity extends AbstractActivity implements BillCallback {

    private BillEntity bill;

    private BillPresenterImpl presenter = new BillPresenterImpl();

    private TextView typeNameText;
    private TextView allTimeText;
    private TextView amountText;
    private TextView payWayText;

    /**
     * Fills the four labels from one entity. The type line is the product name, a dash and the
     * trimmed school name, and the time line joins the date and time with a space.
     */
    private void bindBill(BillEntity entity) {
        amountText.setText(entity.amount);
        typeNameText.setText(entity.productName + "-" + entity.schoolName.trim());
        allTimeText.setText(entity.createDate + " " + entity.createTime);
        String payway = entity.payway;
        // Known payway codes map to localized platform names, weixin to the WeChat string and
        // alipay to the Alipay string; any other value is shown unchanged.
        if ("weixin".equals(payway)) {
            payWayText.setText(getResources().getString(R.string.pay_platform_wechat));
        } else if ("alipay".equals(payway)) {
            payWayText.setText(getResources().getString(R.string.pay_platform_alipay));
        } else {
            payWayText.setText(entity.payway);
        }

    }

    @Override
    public void onError(int status, String desc) {
        closeWaitingDialog();
        // Only the status is converted for display; desc is not shown.
        ToastUtil.showToast(ErrorConvert.convert(status));
    }

    @Override
    public void onBill(BillEntity bill) {
        closeWaitingDialog();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindBill(bill);
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_bill_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.bill_detail));
        bill = getIntent().getParcelableExtra("billEntity");

        typeNameText = findView(R.id.txt_type_name);
        allTimeText = findView(R.id.txt_all_time);
        amountText = findView(R.id.txt_amount);
        payWayText = findView(R.id.txt_pay_way);

        if (bill != null) {
            bindBill(bill);
            // Both onBill and onError close this dialog, so it stays up until the presenter
            // answers.
            showWaitingDialog(false);
            presenter.attachView(this);
            presenter.loadBill(bill.payRecordId);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
