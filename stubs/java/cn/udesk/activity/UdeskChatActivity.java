// Stand-in for the Udesk SDK's chat screen (cn.udesk.activity.UdeskChatActivity). No Udesk service is behind
// it: the screen shows who is signed in to the chat (extra "nick_name") and that no agent can answer here.
package cn.udesk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class UdeskChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("nick_name") + "\n暂无客服在线");
        setContentView(text);
    }
}
