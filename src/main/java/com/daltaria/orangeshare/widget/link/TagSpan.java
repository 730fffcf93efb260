/*
 * Clickable text span that draws in a custom color, or in the user-name color resource when none
 * is given, with no underline, and forwards clicks to an optional listener.
 */
package com.daltaria.orangeshare.widget.link;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.alviro.xui.resource.ResourceHelper;

import com.daltaria.orangeshare.R;

public class TagSpan extends ClickableSpan {

    public interface TagClickListener{
        void onTagClick(View widget);
    }

    private TagClickListener clickListener;
    /**
     * A customColor of 0 means no custom color was chosen.
     */
    private int defaultColor,customColor;

    public TagSpan(){
        this.customColor = 0 ;
        this.defaultColor = ResourceHelper.getColor(R.color.color_status_user_name);
    }

    public TagSpan(int color) {
        this.customColor = color;
        this.defaultColor = ResourceHelper.getColor(R.color.color_status_user_name);
    }

    @Override
    public void onClick(View widget) {
        if(clickListener!=null){
            clickListener.onTagClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Because 0 counts as unset, new TagSpan(0) draws in the default color; a fully
        // transparent color cannot be set as custom.
        ds.setColor(customColor != 0 ?customColor:defaultColor);
        // This turns off the underline that the base ClickableSpan state turns on.
        ds.setUnderlineText(false);
    }
}
