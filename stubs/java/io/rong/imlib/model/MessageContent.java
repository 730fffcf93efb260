// Stand-in for RongCloud IMLib 2.x MessageContent: the Parcelable body of a message, encoded as bytes.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }
}
