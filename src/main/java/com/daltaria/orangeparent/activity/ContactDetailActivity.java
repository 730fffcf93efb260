/*
 * Shows the one contact passed under the intent extra "contact": head icon, name, tag and phone
 * number. The call button opens the dialer. A header Edit action opens the matching edit form for
 * the same contact. The contact is read once in onCreate and reused by both click paths, so the
 * extra must be present.
 */
package com.daltaria.orangeparent.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.enums.USER_TYPE;

/**
 * 联系人详情：头像、姓名、身份、手机号，可拨打电话；头部“编辑”修改家长或老师信息
 */
public class ContactDetailActivity extends AbstractActivity {

    /**
     * Read from the intent in onCreate; both branches of onClick use it.
     */
    private ContactEntity contact;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_contact_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.contact_detail);
        contact = getIntent().getParcelableExtra("contact");

        ((AsyncLoadingImageView) findView(R.id.img_head_icon)).setAsyncLoadingUrl(contact.getHeadIcon());
        ((TextView) findView(R.id.txt_name)).setText(contact.getUserName());
        ((TextView) findView(R.id.txt_introduce)).setText(contact.getTag());
        ((TextView) findView(R.id.txt_phone_number)).setText(contact.getPhoneNumber());
        findView(R.id.btn_call).setOnClickListener(this);
        // txt_headRight is the header's right-hand text view from the base activity; it is turned
        // into the Edit action here.
        txt_headRight.setText(R.string.edit);
        txt_headRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_call) {
            // ACTION_DIAL only opens the dialer with the number filled in. The user still starts
            // the call, so no call permission is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhoneNumber())));
        } else if (v.getId() == R.id.txt_head_right) {
            // 家长用家长表单，老师和园长用老师表单（与通讯录的分组相同）
            Intent intent = new Intent(this, contact.getRoleType() == USER_TYPE.PARENT
                    ? AddOrModifyParentActivity.class : AddOrModifyTeacherActivity.class);
            // The same parcelable is passed on to the form under the same key.
            intent.putExtra("contact", contact);
            startActivity(intent);
        }
    }
}
