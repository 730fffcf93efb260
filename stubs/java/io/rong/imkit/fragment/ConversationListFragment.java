// Stand-in for RongCloud IMKit 2.x ConversationListFragment: a plain list of the conversations RongIMClient
// holds, each row the avatar and name the kit looks up for its target (RongIM.getUserInfo: the user-info
// cache, then the app's UserInfoProvider); the target id where nobody knows it.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class ConversationListFragment extends Fragment {
    private Uri uri;

    /**
     * Stored but never read, so every conversation shows; IMKit reads the uri's query to choose
     * which conversation types appear.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView list = new ListView(inflater.getContext());
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                list.setAdapter(new ArrayAdapter<Conversation>(inflater.getContext(), 0, conversations) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Rows show only avatar and name, rebuilt with convertView ignored; IMKit
                        // rows also show the latest message, its time and unread count.
                        return row(getItem(position).getTargetId());
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return list;
    }

    private View row(String targetId) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView avatar = new ImageView(getContext());
        TextView name = new TextView(getContext());
        row.addView(avatar, new LinearLayout.LayoutParams(96, 96));
        row.addView(name);
        UserInfo info = RongIM.getInstance().getUserInfo(targetId);
        name.setText(info == null ? targetId : info.getName());
        Uri portrait = info == null ? null : info.getPortraitUri();
        if (portrait != null && portrait.getScheme().startsWith("http")) {
            ImageLoader.getInstance().displayImage(portrait.toString(), avatar);
        } else if (portrait != null) {
            avatar.setImageURI(portrait);
        }
        return row;
    }
}
