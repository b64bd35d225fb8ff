/*
 * Supplies the fixed children of the active-sync folder: one manager node and one auditor node,
 * both built with the request tool passed to the constructor.
 */
package com.alvitra.plugin.sf.nodes;

import com.alvitra.shell.navigator.nodes.utils.RefreshListenerChildFactory;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.util.List;

import org.openide.nodes.AbstractNode;

public class ActiveSyncChildFactory extends RefreshListenerChildFactory {

    private SlangRequestTool invoker;
    
    public ActiveSyncChildFactory(SlangRequestTool invoker) {
        this.invoker = invoker;
    }

    @Override
    protected boolean createKeys(List<AbstractNode> list) {
        list.add(new ActiveSyncNode(this.invoker, ActiveSyncNode.SYNC_MANAGER));
        list.add(new ActiveSyncNode(this.invoker, ActiveSyncNode.SYNC_AUDITOR));
        // True marks the key list as complete, so no further lookup follows.
        return true;
    }
    
}
