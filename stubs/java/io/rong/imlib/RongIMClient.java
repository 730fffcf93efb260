// Stand-in for RongCloud IMLib 2.x RongIMClient, written from how this app calls it.
// Keeps connection state, listeners and conversations (of messages sent and received) in memory. connect() checks the token against the
// replacement IM server: GET http://api.example/v1/im/connect?token=<token> -> {"code":200,"data":{"userId":"..."}}.
// TEST ENTRY: RongIMClient.getInstance().receiveMessage(Message) delivers an incoming message (on the calling
// thread) to the OnReceiveMessageListener and files it under its conversation (unless its MessageTag flag is NONE).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONException;
import org.json.JSONObject;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String userId;
    private ConnectionStatusListener statusListener;
    private OnReceiveMessageListener receiveListener;
    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private final List<Conversation> conversations = new ArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        INSTANCE.messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    /**
     * Status goes straight from DISCONNECTED to CONNECTED, and a failed connect leaves it
     * unchanged; the stub never reports CONNECTING, NETWORK_UNAVAILABLE or
     * KICKED_OFFLINE_BY_OTHER_CLIENT, which IMLib does.
     */
    public static void connect(final String token, final ConnectCallback cb) {
        if (TextUtils.isEmpty(token)) {
            post(cb::onTokenIncorrect);
            return;
        }
        new Thread(() -> {
            try {
                HttpUrl url = HttpUrl.get("http://api.example/v1/im/connect").newBuilder().addQueryParameter("token", token).build();
                JSONObject json = new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());
                if (json.optInt("code") != 200) {
                    post(cb::onTokenIncorrect);
                    return;
                }
                String id = json.getJSONObject("data").getString("userId");
                post(() -> {
                    INSTANCE.userId = id;
                    INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    cb.onSuccess(id);
                });
            } catch (IOException e) {
                post(() -> cb.onError(ErrorCode.RC_NET_UNAVAILABLE));
            } catch (JSONException e) {
                post(() -> cb.onError(ErrorCode.UNKNOWN));
            }
        }).start();
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void logout() {
        userId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /**
     * Lists only conversations filed by this process since it started, with no latest message or
     * unread count; IMLib reads them from its local database, so they outlast a restart.
     */
    public void getConversationList(ResultCallback<List<Conversation>> cb) {
        cb.onSuccess(new ArrayList<>(conversations));
    }

    /**
     * Removes the conversation from memory only; IMLib deletes it from its local database.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> cb) {
        boolean removed = conversations.removeIf(c -> c.getConversationType() == type && TextUtils.equals(c.getTargetId(), targetId));
        if (cb != null) {
            cb.onSuccess(removed);
        }
    }

    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback cb) {
        final boolean connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        message.setSenderUserId(userId);
        post(() -> {
            if (!connected) {
                cb.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            cb.onAttached(message);
            file(message);
            cb.onSuccess(message);
        });
    }

    /** Test entry: an incoming message, as the IM server would push it. */
    public void receiveMessage(Message message) {
        file(message);
        if (receiveListener != null) {
            receiveListener.onReceived(message, 0);
        }
    }

    /** A sent or received message puts its conversation on top (unless its MessageTag flag is NONE). */
    private void file(Message message) {
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag == null || (tag.flag() & MessageTag.ISPERSISTED) != 0) {
            removeConversation(message.getConversationType(), message.getTargetId(), null);
            conversations.add(0, new Conversation(message.getConversationType(), message.getTargetId()));
        }
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        if (statusListener != null) {
            statusListener.onChanged(s);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED("连接成功"), CONNECTING("连接中"), DISCONNECTED("连接已断开"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("账号在其他设备登录"), NETWORK_UNAVAILABLE("网络不可用");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public enum ErrorCode {
        UNKNOWN(-1, "未知错误"), RC_NET_CHANNEL_INVALID(30001, "未连接"), RC_NET_UNAVAILABLE(30002, "网络不可用");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
