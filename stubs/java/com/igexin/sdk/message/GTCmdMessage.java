// Stand-in for the GeTui SDK GTCmdMessage: result of a push command (the app only receives the type).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
