/*
 * Screen for adding a parent or editing one, depending on whether the launching intent carries a
 * ContactEntity under "contact". onCreate reads that extra, picks the title from whether it is
 * present and shows a check icon in the header wired to this activity's onClick.
 */
package com.daltaria.orangeparent.activity;

import android.os.Bundle;
import android.view.View;

import cn.alviro.xui.activity.AbstractActivity;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.ContactEntity;

/**
 * <p>Description:添加修改家长页面</p>
 */
public class AddOrModifyParentActivity extends AbstractActivity {

    private ContactEntity contact; // 联系人

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_parent;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null extra means add mode; a present contact means modify mode.
        contact = getIntent().getParcelableExtra("contact");
        setTitle(contact == null ? R.string.add_parent : R.string.modify_parent_info); // 添加修改文言设置
        img_headRight.setImageResource(R.drawable.contact_add_ok); // 右侧勾勾
        img_headRight.setOnClickListener(this);
    }
}
