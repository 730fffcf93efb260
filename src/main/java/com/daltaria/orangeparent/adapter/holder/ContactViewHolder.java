/*
 * Binds a contact row the same way as the search result row, and adds an index letter header. The
 * header is the upper-cased first character of the contact's pinyin. It is shown only when the
 * entity's isShowLetter is true.
 */
package com.daltaria.orangeparent.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.enums.USER_TYPE;

/**
 * 联系人item
 */
public class ContactViewHolder extends AbstractRecycleViewHolder<ContactEntity> {
    private AsyncLoadingImageView headIcon    = findView(R.id.img_head_icon);
    private TextView              introView   = findView(R.id.txt_introduce);
    private ImageView             certificationMark   = findView(R.id.img_certification_mark);
    private TextView              nameView    = findView(R.id.txt_name);
    private TextView              titleView   = findView(R.id.txt_title);

    private boolean               letterShown = false;

    public ContactViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(ContactEntity item) {

        if (item != null) {
            certificationMark.setVisibility((item.getRoleType() == USER_TYPE.TEACHER || item.getRoleType() == USER_TYPE.KINDERGARTEN_LEADER)?View.VISIBLE:View.GONE);

            nameView.setText(item.getUserName());

            headIcon.setAsyncLoadingUrl(item.getHeadIcon());

            introView.setText(item.getTag());

            String letter;
            // Pinyin that StringUtil.isEmpty rejects gives an empty letter instead of reaching
            // charAt.
            if (StringUtil.isEmpty(item.getPingYin())) {
                letter = "";
            } else {
                // For example, pinyin zhang gives the letter Z.
                letter = item.getPingYin().toUpperCase().charAt(0) + "";
            }
            titleView.setText(letter);
            // Visibility comes from the entity, not from comparing with the neighbouring row, so
            // whoever builds the list decides which rows carry the letter header.
            titleView.setVisibility(item.isShowLetter()?View.VISIBLE:View.GONE);
        }
    }
}
