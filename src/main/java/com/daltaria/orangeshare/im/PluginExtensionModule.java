/*
 * Extension module that IMManager registers in place of the default one. It offers only the image
 * plugin, whatever the conversation type.
 */
package com.daltaria.orangeshare.im;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class PluginExtensionModule extends DefaultExtensionModule
{
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType)
    {
        // A new list is built on each call rather than shared between calls.
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new ImagePlugin());
        return pluginModules;
    }
}
