/*
 * Binds a contact search result: name, tag text, and an avatar loaded asynchronously from its URL.
 * A certification mark is shown only for teachers and kindergarten leaders. A null item leaves the
 * row unchanged.
 */
package com.daltaria.orangeparent.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.enums.USER_TYPE;

public class ContactSearchResultHolder extends AbstractRecycleViewHolder<ContactEntity> {
    private AsyncLoadingImageView headIcon    = findView(R.id.img_head_icon);
    private TextView              introView   = findView(R.id.txt_introduce);
    private ImageView             certificationMark   = findView(R.id.img_certification_mark);
    private TextView              nameView    = findView(R.id.txt_name);

    public ContactSearchResultHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(ContactEntity item) {
        if (item != null) {

            // Only the TEACHER and KINDERGARTEN_LEADER roles show the mark; every other role hides
            // it with GONE, so it takes no space.
            certificationMark.setVisibility((item.getRoleType() == USER_TYPE.TEACHER || item.getRoleType() == USER_TYPE.KINDERGARTEN_LEADER)?View.VISIBLE:View.GONE);

            nameView.setText(item.getUserName());

            headIcon.setAsyncLoadingUrl(item.getHeadIcon());

            introView.setText(item.getTag());
        }
    }
}
