// Stand-in for RongCloud PushLib 2.x ParcelUtils: reads/writes a (nullable) String field of a Parcel.
package io.rong.push.common;

import android.os.Parcel;

public class ParcelUtils {
    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }
}
