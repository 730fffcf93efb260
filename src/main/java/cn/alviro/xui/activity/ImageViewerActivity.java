package cn.alviro.xui.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import cn.alviro.xui.ResourceIds;
import cn.alviro.xui.adapter.ViewPagerAdapter;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.fragment.menu.BottomPopupWindowMenuFragment;
import cn.alviro.xui.fragment.menu.MenuItemEntity;
import cn.alviro.xui.util.FileUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.util.UuidUtil;
import cn.alviro.xui.widget.container.MultiTouchViewPager;
import cn.alviro.xui.widget.image.photodraweeview.OnPhotoTapListener;
import cn.alviro.xui.widget.image.photodraweeview.PhotoDraweeView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

@SuppressLint({"InflateParams"})
public class ImageViewerActivity extends AbstractActivity implements View.OnLongClickListener {

    private int defaultImageResId;
    private String defaultImageUrl;
    private String[] imageUrls;
    private MultiTouchViewPager viewPager;
    private ViewPagerAdapter adapter;
    // One inflated page per URI, in the same order as imageUrls; the adapter is built on this
    // list.
    private List<View> views = new ArrayList<>();
    // Page shown first; onCreate clamps it down to the last index, so index 7 with 3 URIs becomes
    // 2.
    private int currentIndex = 0;
    protected CircleIndicator indicator;
    // Serves as both the menu item id and the fragment tag; onMenuItemClick compares the clicked
    // entity's id against it to recognise the save action.
    private final String savePictureTag = "save_picture";

    @Override protected int getContentLayout() {
        return ResourceIds.LayoutRes.xui_activity_image_viewer;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        defaultImageResId = getIntent().getIntExtra("default_image_res_id", 0);
        defaultImageUrl = getIntent().getStringExtra("default_image_url");
        viewPager = viewFinder.findView(ResourceIds.IdRes.xui_pager);
        imageUrls = getIntent().getStringArrayExtra("dataSource");
        currentIndex = getIntent().getIntExtra("index", 0);
        // A null or empty array creates no pages and no adapter, so the pager stays empty.
        if (imageUrls != null && imageUrls.length > 0) {
            if (currentIndex > imageUrls.length - 1) {
                currentIndex = imageUrls.length - 1;
            }
            for (int i = 0; i < imageUrls.length; i++) {
                View view = layoutInflater.inflate(ResourceIds.LayoutRes.xui_zoomable_image, null);
                PhotoDraweeView imageView =
                        view.findViewById(ResourceIds.IdRes.xui_zoomable_view);

                imageView.setPhotoUri(Uri.parse(imageUrls[i]));
                imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override public void onPhotoTap(View view, float x, float y) {
                        finish();
                    }
                });

                if (imageUrls[i].startsWith("http://")) {
                    imageView.setOnLongClickListener(this);
                }
                // The tag carries the URI to onLongClick, which reads it back from the pressed
                // view.
                imageView.setTag(imageUrls[i]);
                views.add(view);
            }

            adapter = new ViewPagerAdapter(views);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex);
        }

        indicator = findViewById(ResourceIds.IdRes.indicator);
        indicator.setViewPager(viewPager);
        // The indicator is hidden for a null array or a single image; for example, 1 URI hides it
        // and 2 URIs show it.
        if (imageUrls == null || imageUrls.length < 2) {
            indicator.setVisibility(View.GONE);
        }
    }

    // Builds a one-item menu and shows it as a bottom popup; returning false leaves the long click
    // unconsumed.
    @Override public boolean onLongClick(final View v) {
        Object imageUrlObj = v.getTag();
        if (imageUrlObj != null && imageUrlObj instanceof String) {
            final String imageUrl = (String) imageUrlObj;
            if (imageUrl.startsWith("http://")) {
                List<MenuItemEntity> menuItemEntities = new ArrayList<>();
                String text = ResourceHelper.getString(ResourceIds.StringRes.save_picture);
                menuItemEntities.add(new MenuItemEntity(savePictureTag, text));

                BottomPopupWindowMenuFragment fragment = new BottomPopupWindowMenuFragment();
                fragment.setMenuItems(menuItemEntities);
                fragment.setOnItemClickListener(new BottomPopupWindowMenuFragment.OnMenuItemClickListener() {
                    @Override public void onMenuItemClick(int position, MenuItemEntity entity) {
                        if (entity.getId().equals(savePictureTag)) {
                            boolean copyOk;
                            // take the already downloaded image from the image cache
                            File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
                            // The destination is the Images folder on external storage plus a
                            // fresh UUID with a .jpg extension, so each save gets a new name and
                            // never overwrites an earlier copy.
                            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + File.separator + "Images" + File.separator;

                            String destPath = dirPath + UuidUtil.generateUuid() + ".jpg";
                            copyOk = FileUtil.copyFile(file.getPath(), destPath);
                            LogUtil.logDebug("copy file", copyOk, "length:", FileUtil.getFileSize(destPath), "destPath:", destPath);
                            // On success, the toast appends the destination path to the message.
                            if (copyOk) {
                                ToastUtil.showToastSafe(ResourceHelper.getString(ResourceIds.StringRes.save_picture_path_ok) + destPath);
                            } else {
                                ToastUtil.showToastSafe(ResourceHelper.getString(ResourceIds.StringRes.save_picture_path_failed));
                            }
                        }
                    }
                });
                fragment.show(getSupportFragmentManager(), savePictureTag);
            }
        }

        return false;
    }
}
