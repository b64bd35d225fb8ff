/*
 * Fetches the imported Salesforce semantic type names through the request tool and builds one leaf
 * node per name.
 */
package com.alvitra.plugin.sf.nodes;

import com.alvitra.plugin.sf.utils.SfUtils;
import com.alvitra.shell.navigator.nodes.utils.RefreshListenerChildFactory;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.AbstractNode;

public class SfObjectChildFactory extends RefreshListenerChildFactory {

    private SlangRequestTool invoker;
    
    public SfObjectChildFactory(SlangRequestTool invoker) {
        this.invoker = invoker;
    }

    @Override
    protected boolean createKeys(List<AbstractNode> list) {
        // If the lookup or a node build throws, a dialog is shown and whatever was added so far is
        // kept; returning true still marks the list as complete, so it is not retried until the
        // node is refreshed.
        try {
            ArrayList<String> types = SfUtils.getSalesforceSemanticTypes(invoker);
            for (String name : types) {
                list.add(new SfObjectNode(this.invoker, name));
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "List Slaesforce Semantic Types error.");
        }       
        return true;
    }
    
    public void refresh() {
        refresh(false);
    }
    
}
