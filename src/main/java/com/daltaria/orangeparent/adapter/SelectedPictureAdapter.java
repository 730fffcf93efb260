/*
 * Shows a grid of chosen picture paths, newest first, with an extra trailing add tile while fewer
 * than maxNumber are chosen. Tapping the add tile starts the multi-image selector with the current
 * list preselected, under request code 1005. The hosting activity must pass its onActivityResult
 * to this adapter, which then replaces the list with the selector's result. Tapping a picture
 * opens the image viewer at that picture, and the delete icon removes it. One shared listener
 * reads each holder's stored position, so bindAlbumHolder must set that position on every bind.
 */
package com.daltaria.orangeparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.activity.ImageViewerActivity;
import cn.alviro.xui.util.LogUtil;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.AlbumHolder;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class SelectedPictureAdapter extends RecyclerView.Adapter {
    /**
     * Upper bound on selectedPictures: addPicture ignores new paths once the list has this many.
     */
    protected int maxNumber = 9;
    /**
     * addPicture and removePicture set this to maxNumber > selectedPictures.size(); it decides
     * whether getItemCount adds one slot for the add tile.
     */
    protected boolean showAddButton = true;
    protected ArrayList<String> selectedPictures = new ArrayList<>();
    protected ItemClickListener itemListener = new ItemClickListener();

    protected Activity activity;

    public SelectedPictureAdapter(Activity activity) {
        this.activity = activity;
    }

    public AlbumHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_album, null);
        return new AlbumHolder(view);
    }

    public List<String> getSelectedPictures(){return selectedPictures;}

    public void setMaxNumber(int maxNumber) {
        // Values below 1 are logged and ignored, so the previous limit stays in effect.
        if (maxNumber < 1) {
            LogUtil.logError("SelectedPictureAdapter setMaxNumber", maxNumber);
            return;
        }
        this.maxNumber = maxNumber;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1005 matches the request code used when the selector is started; other codes and
        // cancelled results leave the list untouched.
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            List<String> pictures = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            // Clearing first makes the returned selection replace the current one instead of being
            // appended to it.
            if (selectedPictures != null) selectedPictures.clear();
            // Each path goes through addPicture, which inserts at index 0, so the returned order
            // is reversed, e.g. [a, b, c] becomes [c, b, a], and paths beyond maxNumber are
            // dropped.
            for (String picture : pictures) {
                addPicture(picture);
            }
        }
    }


    public void bindAlbumHolder(AlbumHolder holder,int position){
        // The slot one past the last picture exists only while showAddButton is true and shows the
        // add icon through the plus_icon sentinel. For example, with 2 pictures and room left,
        // positions 0 and 1 show pictures and position 2 shows the add tile.
        if (selectedPictures.size() == position && showAddButton) {
            holder.setPicture("plus_icon");
        } else {
            holder.setPicture(selectedPictures.get(position));
        }
        holder.setPictureListener(itemListener);
        holder.setDeleteListener(itemListener);
        // The shared listener reads this position back to find which picture was tapped or
        // deleted.
        holder.setItemPosition(position);
    }

    public void addPicture(String path) {
        if (maxNumber > selectedPictures.size()) {
            // New paths go to the front, so the newest picture is shown first.
            selectedPictures.add(0, path);
            showAddButton = maxNumber > selectedPictures.size();
            // A full refresh is used because every existing picture shifts one position.
            notifyDataSetChanged();
        }
    }

    public void removePicture(String path) {
        for(int i=0; i<selectedPictures.size();i++){
            if(selectedPictures.get(i).equals(path)) selectedPictures.remove(i);
        }
        // A removal can bring the count under maxNumber, which makes the add tile reappear.
        showAddButton = maxNumber > selectedPictures.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile: 3 pictures with maxNumber 9 give 4 items, while 9 of 9
        // give 9.
        return showAddButton?selectedPictures.size()+1:selectedPictures.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbumHolder((AlbumHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * One instance serves every holder and maps the holder's stored position back into
     * selectedPictures.
     */
    protected class ItemClickListener implements AlbumHolder.DeleteListener, AlbumHolder.PictureListener {
        @Override
        public void onDelete(AlbumHolder holder) {
            // The position indexes selectedPictures directly; the add tile hides its delete icon,
            // so only real pictures reach this.
            removePicture(selectedPictures.get(holder.getItemPosition()));
        }

        @Override
        public void onPictureClick(AlbumHolder holder) {
            // Pictures occupy positions 0 to size-1, so a position equal to the size can only be
            // the add tile.
            if (selectedPictures.size() == holder.getItemPosition()) {
                final Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                // 最大图片选择数量
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNumber);
                // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                // 默认选择
                intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedPictures);
                // 开启图片选择
                activity.startActivityForResult(intent, 1005);
            } else {
                // Any other position opens the viewer with the whole list as file URIs and the
                // tapped index as the starting page.
                Intent intent = new Intent(activity, ImageViewerActivity.class);
                String[] array = new String[selectedPictures.size()];
                for (int i = 0; i < selectedPictures.size(); i++) {
                    array[i] = "file:///" + selectedPictures.get(i);
                }
                intent.putExtra("dataSource", array);
                intent.putExtra("index", holder.getItemPosition());
                activity.startActivity(intent);
            }
        }
    }
}
