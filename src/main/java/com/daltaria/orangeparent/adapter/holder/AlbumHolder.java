/*
 * Cell of the picture picker grid that shows either the add icon or a shrunk copy of a local
 * picture. The delete icon appears only on pictures. Clicks on the picture or the delete icon go
 * to listeners set by the adapter. The adapter also stores the cell's position here so those
 * listeners can find the picture.
 */
package com.daltaria.orangeparent.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.util.FileUtil;
import cn.alviro.xui.util.ImageUtil;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.storage.StoragePaths;

public class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    protected String picturePath;
    protected ViewFinder helper;
    protected ImageView pictureView;
    protected ImageView deleteView;
    protected PictureListener pictureListener;
    protected DeleteListener deleteListener;
    /**
     * The adapter sets this on every bind; getItemPosition returns the stored value.
     */
    protected int position;

    public AlbumHolder(View itemView) {
        super(itemView);
        helper = new ViewFinder(itemView);
        pictureView = helper.findView(R.id.img_picture);
        deleteView = helper.findView(R.id.img_delete);
        pictureView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    public int getItemPosition(){return position;}
    public void setItemPosition(int position){this.position = position;}

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setPictureListener(PictureListener pictureListener) {
        this.pictureListener = pictureListener;
    }

    public void setPicture(String origin){
        this.picturePath = origin;
        // plus_icon is the sentinel the adapter passes for the add tile; hiding the delete icon
        // keeps that tile from being removed.
        if (origin.equals("plus_icon")) {
            pictureView.setImageResource(R.mipmap.mine_idea_add);
            deleteView.setVisibility(View.GONE);
        } else {
            // The picture is compressed into a temporary file named by the current time in
            // milliseconds, read back, decoded into the view, and then the file is deleted, so
            // only the bitmap is kept.
            String targetFilePath = StoragePaths.imagesDir+System.currentTimeMillis()+".jpg";
            ImageUtil.compressImage(origin, targetFilePath, 400f);
            byte[] bytes = FileUtil.readFileBytes(targetFilePath);
            pictureView.setImageBitmap(ImageUtil.decodeBitmap(bytes));
            FileUtil.deleteRecursively(targetFilePath);
            deleteView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Picture and delete clicks share this handler and are told apart by view id; if a
        // listener is unset, the click does nothing.
        switch (v.getId()) {
            case R.id.img_picture:
                if (pictureListener != null) pictureListener.onPictureClick(this);
                break;
            case R.id.img_delete:
                if (deleteListener != null) deleteListener.onDelete(this);
                break;
        }
    }


    public interface DeleteListener{
        void onDelete(AlbumHolder holder);
    }

    public interface PictureListener{
        void onPictureClick(AlbumHolder holder);
    }
}
