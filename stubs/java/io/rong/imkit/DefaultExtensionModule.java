// Stand-in for RongCloud IMKit 2.x DefaultExtensionModule: the built-in extension module (no chat UI here,
// so it offers no plugins; subclasses override getPluginModules).
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<>();
    }
}
