// Stand-in for an obfuscated Tencent SDK class: only the parameter type of ShareModel.shareMessage,
// which nothing calls, so it has no members.
package com.tencent.b.c;

public class s {
}
