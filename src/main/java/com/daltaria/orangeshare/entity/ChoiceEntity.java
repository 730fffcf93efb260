/*
 * One selectable option in a list: an int id, a title and a checked flag. It implements
 * ItemTypeProvider, always reporting item type 0. The checked flag is the only state expected to
 * change after construction.
 */
package com.daltaria.orangeshare.entity;

import cn.alviro.xui.adapter.ItemTypeProvider;

public class ChoiceEntity implements ItemTypeProvider {

    private int choiceId;
    private String choiceTile;
    /**
     * The false initializer is always overwritten by the constructor's argument.
     */
    private boolean isChecked=false;


    public ChoiceEntity(int choiceId, String choiceTile,boolean isChecked) {
        this.choiceId = choiceId;
        this.choiceTile = choiceTile;
        this.isChecked=isChecked;
    }

    public int getChoiceId() {
        return choiceId;
    }

    public String getChoiceTile() {
        return choiceTile;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }

    public void setChoiceTile(String choiceTile) {
        this.choiceTile = choiceTile;
    }
}
