/*
 * Hosts the home feed, messages and mine tabs inside one activity. onCreate shows the home
 * directly when a user is already loaded; otherwise it asks the user model to log in, and
 * onCredentials then opens either the sign-in screen or the home. showHome builds the feed header,
 * the status adapter and HomePresenterImpl, and the presenter calls back through the
 * StatusCallback methods, most of which post their UI work to the main thread. The message and
 * mine fragments are created on their first selection and are afterwards only shown or hidden.
 */
package com.daltaria.orangeparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.adapter.ViewPagerAdapter;
import cn.alviro.xui.fragment.menu.MenuItemEntity;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.ListUtil;
import cn.alviro.xui.util.ToastUtil;

import com.daltaria.orangeparent.App;
import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.fragment.MessageFragment;
import com.daltaria.orangeparent.fragment.MineFragment;
import com.daltaria.orangeparent.widget.ShareFragment;
import com.daltaria.orangeshare.callback.StatusCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.StatusMessageEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.im.IMManager;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.presenter.HomePresenter;
import com.daltaria.orangeshare.presenter.impl.HomePresenterImpl;
import com.daltaria.orangeshare.status.StatusAdapter;
import com.daltaria.orangeshare.status.StatusRecyclerView;
import com.daltaria.orangeshare.widget.fragment.WindowMenuFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页动态、消息、我的三个标签。没有登录的用户时先用保存的token重新登录，失败则打开登录界面
 */
public class MainActivity extends AbstractActivity implements UserModel.CredentialsCallback, StatusCallback,
        IMManager.ConnectListener, StatusAdapter.StatusListener {

    /**
     * Shared user model; whether its current user is null decides if a login round-trip is needed
     * before the home is built.
     */
    private UserModel userModel = UserProvider.getInstance().getUser();
    /**
     * Created only in showHome, so it stays null if login fails; that is why onResume and
     * onDestroy check for null.
     */
    private HomePresenter presenter;

    private StatusAdapter statusAdapter;
    private XRecyclerView statusList;
    private View homeHeader;
    private TextView noticeCountText;
    private TextView statusMessageText;
    private ViewPager bannerPager;

    private View homeView;
    private TextView[] tabs;
    /**
     * Both fragments stay null until their tab is first selected in selectTab.
     */
    private Fragment messageFragment;
    private Fragment mineFragment;

    @Override protected int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (userModel.getCurrentUser() == null) {
            // The waiting dialog covers the login request, and onCredentials closes it whatever
            // the outcome.
            showWaitingDialog(false);
            userModel.requestLogin(this);
        } else {
            showHome();
        }
    }

    @Override public void onCredentials(String imToken, final String ticket) {
        closeWaitingDialog();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                // A null ticket means the saved credentials did not produce a login, so the
                // sign-in screen is shown and this activity is finished.
                if (ticket == null) {
                    App.getInstance().showSignIn();
                    finish();
                } else {
                    showHome();
                }
            }
        });
    }

    private void showHome() {
        // Registers this activity for IM connection events such as onKickedOut.
        IMManager.setListener(this);
        homeView = findView(R.id.view_home);
        tabs = new TextView[]{findView(R.id.txt_tab_home), findView(R.id.txt_tab_message),
                findView(R.id.txt_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        img_headLeft.setVisibility(View.GONE);
        txt_headRight.setText(R.string.publish);
        txt_headRight.setOnClickListener(this);

        // Inflated without a parent because the status adapter adds it as a header row of the
        // feed.
        homeHeader = layoutInflater.inflate(R.layout.view_home_header, null);
        bannerPager = homeHeader.findViewById(R.id.vp_banner);
        noticeCountText = homeHeader.findViewById(R.id.txt_notice_count);
        statusMessageText = homeHeader.findViewById(R.id.txt_status_message);
        homeHeader.findViewById(R.id.view_notice).setOnClickListener(this);
        homeHeader.findViewById(R.id.view_camera).setOnClickListener(this);
        homeHeader.findViewById(R.id.view_attendance).setOnClickListener(this);

        // The home container in the layout is itself the StatusRecyclerView that the adapter binds
        // to.
        StatusRecyclerView statusRecyclerView = (StatusRecyclerView) homeView;
        statusAdapter = new StatusAdapter(this);
        statusAdapter.setStatusRecyclerView(statusRecyclerView);
        // The adapter reports back to this activity, which implements StatusAdapter.StatusListener
        // and handles share requests in onStatusShare.
        statusAdapter.setDataChangedListener(this);
        statusAdapter.addHeaderView(homeHeader);
        statusList = statusRecyclerView.getStatusRecyclerView();
        statusList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override public void onRefresh() {
                presenter.reloadStatuses();
            }

            @Override public void onLoadMore() {
                // 以最后一条动态的发布时间为游标加载更早的动态
                StatusEntity last = (StatusEntity) ListUtil.getLast(statusAdapter.getData());
                // An empty feed passes a null cursor instead of a create time, and the presenter
                // decides where to start.
                presenter.loadMoreStatuses(last == null ? null : last.getCreateTime());
            }
        });

        // The presenter is attached before any load so that its callbacks find a view.
        presenter = new HomePresenterImpl();
        presenter.attachView(this);
        presenter.loadData();
        // Starts the list's refresh state, which goes through the loading listener above to
        // reloadStatuses for the first page.
        statusList.refresh();
        // The home tab is selected last, after every view it shows has been set up.
        selectTab(0);
    }

    /**
     * Index 0 shows the feed and title bar, 1 shows the message frame and 2 shows the mine frame;
     * any other index hides all three frames and the title bar.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        homeView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        view_head.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        // commitNow adds the fragment synchronously, so it is in place before its container is
        // made visible below.
        if (index == 1 && messageFragment == null) {
            messageFragment = new MessageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_message, messageFragment).commitNow();
        }
        if (index == 2 && mineFragment == null) {
            mineFragment = new MineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_mine, mineFragment).commitNow();
        }
        findView(R.id.fl_message).setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        findView(R.id.fl_mine).setVisibility(index == 2 ? View.VISIBLE : View.GONE);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_tab_home:
                selectTab(0);
                break;
            case R.id.txt_tab_message:
                selectTab(1);
                break;
            case R.id.txt_tab_mine:
                selectTab(2);
                break;
            case R.id.txt_head_right:
                showPublishMenu();
                break;
            case R.id.view_notice:
                startActivity(new Intent(this, MineReceivedNoticeListActivity.class));
                break;
            case R.id.view_camera:
                startActivity(new Intent(this, NetworkCameraListActivity.class));
                break;
            case R.id.view_attendance:
                startActivity(new Intent(this, AttendanceActivity.class));
                break;
        }
    }

    /**
     * 发布：图片动态或拍摄视频
     */
    private void showPublishMenu() {
        List<MenuItemEntity> items = new ArrayList<>();
        items.add(new MenuItemEntity("publish_status", ResourceHelper.getString(R.string.publish_picture_status)));
        items.add(new MenuItemEntity("record_video", ResourceHelper.getString(R.string.record_video)));
        WindowMenuFragment menu = new WindowMenuFragment();
        menu.setItems(items);
        menu.setSelectListener(new WindowMenuFragment.MenuItemSelectListener() {
            @Override public void onItemSelected(int pos, MenuItemEntity entity) {
                // Position 0 is the picture-status item, which was added first; any other position
                // opens the camera.
                startActivity(new Intent(MainActivity.this, pos == 0 ? PublishStatusActivity.class : CameraActivity.class));
            }
        });
        menu.show(getSupportFragmentManager(), "publish_menu");
    }

    @Override public void onStatusShare(StatusEntity status) {
        ShareFragment.forStatus(status).show(getSupportFragmentManager(), "share");
    }

    /**
     * 头像选择（1007）由“我的”页面通过本界面发起，结果交给它
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when the mine fragment exists, that is, after its tab has
        // been shown at least once.
        if (mineFragment != null) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Refreshes presenter data each time the screen returns to the foreground, once showHome
        // has run.
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override protected void onDestroy() {
        // The view is detached from the presenter before the activity is destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override public void onKickedOut(String kickedMessage) {
        // showToastSafe is used here while the screen change itself is posted to the main thread.
        ToastUtil.showToastSafe(kickedMessage);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                App.getInstance().showSignIn();
                finish();
            }
        });
    }

    @Override public void onError(int code, String msg) {
        // Both the refresh and load-more indicators are ended because the failed request could
        // have been either one.
        ToastUtil.showToastSafe(ErrorConvert.convert(code));
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                statusList.refreshComplete();
                statusList.loadMoreComplete();
            }
        });
    }

    @Override public void onStatus(StatusEntity entity) {
        statusAdapter.addOrUpdateStatus(entity);
    }

    @Override public void onStatusRemoved(String statusId) {
        statusAdapter.removeStatus(statusId);
    }

    @Override public void onStatusUpdated(StatusEntity entity) {
        statusAdapter.updateStatus(entity);
    }

    @Override public void onStatuses(final List<StatusEntity> entities) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                // A full reload replaces the list contents instead of appending to them.
                statusAdapter.getData().clear();
                statusAdapter.getData().addAll(entities);
                statusAdapter.refresh();
                statusList.refreshComplete();
            }
        });
    }

    @Override public void onMoreStatuses(final List<StatusEntity> entities) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                statusAdapter.getData().addAll(entities);
                statusAdapter.refresh();
                statusList.loadMoreComplete();
                // An empty page marks the end of the feed, so load-more stops being offered.
                statusList.setNoMore(entities.isEmpty());
            }
        });
    }

    @Override public void onUser(final UserEntity entity) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                // A null user leaves the title unchanged; otherwise the school name becomes the
                // title.
                if (entity != null) {
                    setTitle(entity.getSchool().getSchoolName());
                }
            }
        });
    }

    @Override public void onCount(final int count) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                noticeCountText.setText(String.valueOf(count));
                // The badge text always shows the number but is visible only above zero; for
                // example, 3 shows "3" and 0 hides it.
                noticeCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 首页横幅，地址为 "res:///" + 图片资源id
     */
    @Override public void onBannersLoaded(final List<String> ids) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                List<View> views = new ArrayList<>();
                for (String id : ids) {
                    ImageView imageView = new ImageView(MainActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageResource(Integer.parseInt(id.substring("res:///".length())));
                    views.add(imageView);
                }
                // Each call builds a new adapter, which replaces all banner pages.
                bannerPager.setAdapter(new ViewPagerAdapter(views));
            }
        });
    }

    @Override public void onStatusMessage(final StatusMessageEntity entity, final int count) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                // The count text is always updated but is shown only when an entity is present.
                statusMessageText.setText(getString(R.string.status_message_count, count));
                statusMessageText.setVisibility(entity != null ? View.VISIBLE : View.GONE);
            }
        });
    }
}
