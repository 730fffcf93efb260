/*
 * Binds subscription product cards. Each card shows a price, an original price when it differs, a
 * highlight when selected, and a period label taken from the product's num field.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.ProductsEntity;

public class ProductsAdapter extends RecycleViewBaseAdapter<ProductsEntity> {

    public ProductsAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void bindItem(ContentViewHolder holder, ProductsEntity entity) {
        // The price strings are shown as given, with the yuan suffix added.
        holder.setText(R.id.txt_price,entity.price+"元");
        holder.setText(R.id.txt_original_price,entity.originalPrice+"元");
        // The original-price frame is hidden when both price strings are equal. A null price
        // throws here.
        if (entity.price.equals(entity.originalPrice)){
            holder.setVisible(R.id.fr_orginal,false);
        }else {
            holder.setVisible(R.id.fr_orginal,true);
        }

        // A selected product gets the selected card background and flag colour. Because both
        // branches set both views, a recycled row never keeps the other state.
        if (entity.isSelected()){
            holder.setBackgroundDrawable(R.id.rl_select_type,R.drawable.goods_bg_select);
            holder.setBackgroundRes(R.id.txt_flag,R.color.color_home_bottom_nav_sel);
        }else {
            holder.setBackgroundDrawable(R.id.rl_select_type,R.drawable.goods_bg);
            holder.setBackgroundRes(R.id.txt_flag,R.color.color_home_bottom_nav_nol);
        }

        String num = entity.num;
        // Only num "12" shows the recommend badge.
        if (num.equals("12")){
            holder.setVisible(R.id.img_recommend,true);
        }else{
            holder.setVisible(R.id.img_recommend,false);
        }
        // The label maps 1 to 月, 3 to 季度, 6 to 半年 and 12 to 全年. Any other value leaves txt_flag's
        // text as it was.
        if (num.equals("1")){
            holder.setText(R.id.txt_flag,"月");
        }
        if (num.equals("3")){
            holder.setText(R.id.txt_flag,"季度");
        }
        if (num.equals("6")){
            holder.setText(R.id.txt_flag,"半年");
        }
        if (num.equals("12")){
            holder.setText(R.id.txt_flag,"全年");
        }

    }
}
