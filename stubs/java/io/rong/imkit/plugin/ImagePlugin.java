// Stand-in for RongCloud IMKit 2.x ImagePlugin: the "send picture" input plugin.
package io.rong.imkit.plugin;

public class ImagePlugin implements IPluginModule {
}
