/*
 * Popup sheet that shares a post or link to WeChat chat or Moments, QQ or Qzone, copies the link,
 * or opens a report menu. The four payload fields are filled through the setters or forStatus
 * before the sheet is used, and every share path reads them when a menu item is clicked. onClick
 * sends each menu view to its action; the QQ paths report their results through QqShareListener.
 * The WeChat path picks a thumbnail source, either the launcher icon, the image loader's disk
 * cache or a background download. In the report flow, a menu item with id "-1" asks for free text;
 * every choice ends in submitReport, which closes the sheet and logs the report.
 */
package com.daltaria.orangeparent.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.fragment.menu.MenuItemEntity;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.BitmapUtils;
import cn.alviro.xui.util.FileUtil;
import cn.alviro.xui.util.ListUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.util.ViewUtils;

import com.daltaria.orangeparent.App;
import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.util.FileNameUtils;
import com.daltaria.orangeshare.widget.fragment.PopupDialogFragment;
import com.daltaria.orangeshare.widget.fragment.WindowMenuFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShareFragment extends PopupDialogFragment implements View.OnClickListener {

    /**
     * Share payload read by every share path at click time; any of these may be null or empty when
     * nothing was set.
     */
    private String title;
    private String summary;
    private String targetUrl;
    private String imageUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_share;
    }
    @Override
    protected void initViews(ViewFinder finder) {
        finder.findView(R.id.menu_wechat).setOnClickListener(this);
        finder.findView(R.id.menu_wechat_forum).setOnClickListener(this);
        finder.findView(R.id.menu_qq).setOnClickListener(this);
        finder.findView(R.id.menu_qq_forum).setOnClickListener(this);
        finder.findView(R.id.menu_copy_link).setOnClickListener(this);
        finder.findView(R.id.menu_report).setOnClickListener(this);
    }


    /**
     * 分享动态：链接为动态的视频，没有视频时为第一张图片；图片为视频封面或第一张图片
     */
    public static ShareFragment forStatus(StatusEntity status) {
        // With a video, the video path is the link and its cover is the image, for example "v.mp4"
        // and "c.jpg". Without a video, the link and the image are both the first picture, for
        // example "p1" from ["p1", "p2"].
        String picture = ListUtil.getFirst(status.getPicturePath());
        boolean video = !TextUtils.isEmpty(status.getVideoPath());
        ShareFragment share = new ShareFragment();
        share.setTitle(status.getSender().getFullName());
        share.setSummary(status.getContent());
        share.setTargetUrl(video ? status.getVideoPath() : picture);
        share.setImageUrl(video ? status.getVideoCoverPath() : picture);
        return share;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 分享到QQ
     */
    protected void shareToQq(){
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        // An empty image is replaced by a fixed logo URL written back into the field. After a QQ
        // share with no image, a later WeChat share therefore downloads that logo instead of using
        // the launcher icon.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "http://cdn.example/logo/e_parent_logo_new.png";
        }
        params.putString("imageUrl", imageUrl);
        params.putString("appName", "\u5feb\u4e50\u6821\u56ed");
        // A new SDK instance is created for each share; success, cancel and error come back
        // through QqShareListener.
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", App.getInstance());
        tencent.shareToQQ(getActivity(), params, new QqShareListener());
    }

    /**
     * 分享到QQ空间
     */
    protected void shareToQzone(){
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imgList = new ArrayList<>();
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "http://cdn.example/logo/e_parent_logo_new.png";
        }
        // Qzone takes a list of image URLs, so the single image, or the fallback logo, is wrapped
        // in a one-element list.
        imgList.add(imageUrl);
        params.putStringArrayList("imageUrl", imgList);
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", App.getInstance());
        tencent.shareToQzone(getActivity(), params, new QqShareListener());
    }

    protected void showReportMenu(){
        // The ids and texts are parallel arrays matched by index. The loop runs over itemIds, so
        // itemTexts needs at least as many entries, or an index exception is thrown.
        String[] itemIds = ResourceHelper.getStringArray(R.array.report_item_id);
        String[] itemTexts = ResourceHelper.getStringArray(R.array.report_item_text);
        List<MenuItemEntity> menuItems = new ArrayList<>();
        for (int i = 0; i < itemIds.length; i++) {
            menuItems.add(new MenuItemEntity(itemIds[i], itemTexts[i]));
        }
        WindowMenuFragment menuDialog = new WindowMenuFragment();
        menuDialog.setItems(menuItems);
        menuDialog.setSelectListener(new WindowMenuFragment.MenuItemSelectListener() {

            @Override
            public void onItemSelected(int position, MenuItemEntity item) {
                // "-1" marks the free-text item. Other items are submitted at once with their own
                // text, while the free-text input is submitted with id "-1".
                if (!item.getId().equals("-1")) {
                    submitReport(item.getId(), item.getText());
                } else {
                    InputReportInfoDialogFragment reportDialog = new InputReportInfoDialogFragment();
                    reportDialog.setListener(new InputReportInfoDialogFragment.ReportInfoListener() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSubmit(String reportInfo) {
                            submitReport("-1", reportInfo);
                        }
                    });
                    reportDialog.show(getFragmentManager(), "report_input_info");
                }

            }
        });
        menuDialog.show(getFragmentManager(), "show_report_menu");
    }

    /**
     * 提交举报
     */
    protected void submitReport(String reportID, String submitInfo) {
        // getDialog() is null when the sheet is not showing, so cancel is skipped then. Apart from
        // cancelling, the report is only written to the debug log.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
        LogUtil.logDebug(reportID, submitInfo);
    }

    @Override
    public void onClick(View view) {
        // Clicks that ViewUtils.isClickBlocked rejects are ignored entirely.
        if (!ViewUtils.isClickBlocked(view)) {
            switch (view.getId()) {
                case R.id.menu_wechat:
                    // When WeChat is not available, a toast is shown instead of sharing; in both
                    // cases the sheet is dismissed.
                    if(App.getInstance().isWxAvailable()){
                        shareWebpage(SendMessageToWX.Req.WXSceneSession);
                        dismiss();
                    }else{
                        ToastUtil.showToast(ResourceHelper.getString(com.daltaria.orangeparent.R.string.wei_xin_pay_not_support));
                    }

                    dismiss();
                    break;
                case R.id.menu_wechat_forum:
                    if(App.getInstance().isWxAvailable()){
                        shareWebpage(SendMessageToWX.Req.WXSceneTimeline);
                        dismiss();
                    }else{
                        ToastUtil.showToast(ResourceHelper.getString(com.daltaria.orangeparent.R.string.wei_xin_pay_not_support));
                    }
                    dismiss();
                    break;
                case R.id.menu_qq:
                    shareToQq();
                    dismiss();
                    LogUtil.logDebug("share menu_qq");
                    break;
                case R.id.menu_qq_forum:
                    shareToQzone();
                    dismiss();
                    LogUtil.logDebug("share menu_qq_forum");
                    break;
                case R.id.menu_copy_link:
                    LogUtil.logDebug("share menu_copy_link");
                    // Copies targetUrl as plain text, which may be a video path or a picture path
                    // when the sheet came from forStatus.
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", targetUrl);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.showToastRes(R.string.copy_to_clipboard_succeed);
                    dismiss();
                    break;
                case R.id.menu_report:
                    LogUtil.logDebug("share menu_report");
                    // The sheet is not dismissed here; the report menu opens from this fragment's
                    // fragment manager and submitReport cancels the sheet later.
                    showReportMenu();
                    break;
            }
        }
    }

    /**
     * 分享web页面
     *
     * @param scene 场景, 0为会话, 1为朋友圈
     */
    private void shareWebpage(int scene) {
        // Builds the webpage message first, then attaches a thumbnail from one of three sources in
        // order. Each branch sends the request itself, so there is exactly one send per successful
        // path.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = summary;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;

        if (TextUtils.isEmpty(imageUrl)) {
            msg.setThumbImage(BitmapUtils.compress(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_p)));
            App.getInstance().getWxApi().sendReq(req);
            return;
        }

        // The thumbnail is built from the local file only when the image loader's disk cache holds
        // the URL and its file exists; every other outcome falls through to the download.
        File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        if (file != null && file.exists()) {
            try {
                // The cached image is compressed into a new jpg file whose bytes become thumbData.
                // If any step throws, a failure toast is shown and the code still falls through to
                // the download below.
                String path = FileNameUtils.createFileName("jpg");
                BitmapUtils.compressFile(file.getAbsolutePath(), path, 120.0F);
                msg.thumbData = FileUtil.readFileBytes(path);
                App.getInstance().getWxApi().sendReq(req);
                return;
            } catch (Exception e) {
                ToastUtil.showToastRes(R.string.share_failed);
            }
        }

        // Not in the local disk cache: download the image and build the thumbnail in the background
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try (InputStream is = new URL(imageUrl).openStream()) {
                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    Bitmap thumbBmp;
                    thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
                    bmp.recycle();
                    msg.thumbData = BitmapUtils.toByteArray(thumbBmp, true);
                    App.getInstance().getWxApi().sendReq(req);
                } catch (Exception e) {
                    ToastUtil.showToastRes(R.string.share_failed);
                }
            }
        });
    }

    /**
     * Turns the SDK's complete, cancel and error callbacks into toasts; errors are also logged
     * with their code and message.
     */
    class QqShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            LogUtil.logDebug("QQ share complete");
            ToastUtil.showToast(ResourceHelper.getString(R.string.share_success));
        }

        @Override
        public void onCancel() {
            LogUtil.logDebug("QQ share cancel");
            ToastUtil.showToast(ResourceHelper.getString(R.string.share_cancel));
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.logError("QQ share", uiError.errorCode, uiError.errorMessage);
            ToastUtil.showToast(ResourceHelper.getString(R.string.share_failed));
        }
    }
}
