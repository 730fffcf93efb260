// Stand-in for RongCloud IMKit 2.x IPluginModule: one entry of the chat input "+" panel.
package io.rong.imkit.plugin;

public interface IPluginModule {
}
