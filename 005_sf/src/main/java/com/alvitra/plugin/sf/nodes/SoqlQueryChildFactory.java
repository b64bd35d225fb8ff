/*
 * Lists the SOQL query objects stored under the /sf/soql repository context and turns each name
 * into a SoqlQueryNode that shares the factory's request tool.
 */
package com.alvitra.plugin.sf.nodes;

import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.sdo.utils.SOQLQuery;
import com.alvitra.shell.navigator.nodes.utils.RefreshListenerChildFactory;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.RepositoryUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.AbstractNode;

public class SoqlQueryChildFactory extends RefreshListenerChildFactory {

    private SlangRequestTool invoker;
    
    public SoqlQueryChildFactory(SlangRequestTool invoker) {
        this.invoker = invoker;
    }

    @Override
    protected boolean createKeys(List<AbstractNode> list) {
        try {
            RepositoryAccessor repo = invoker.getRepositoryAccessor();
            List<String> queries = new ArrayList<String>();
            // Checking for the context first means a repository without /sf/soql gives an empty
            // list instead of an error.
            if (repo.existsReferenceContext("/sf/soql")) {
                ReferenceContext ref = new ReferenceContext(ReferenceContext.ROOT, "/sf/soql");
                // Only objects whose type is the simple name of SOQLQuery are listed.
                queries = RepositoryUtils.listObjectsNames(repo, ref, SOQLQuery.class.getSimpleName());
            }
            for (String query : queries) {
                list.add(new SoqlQueryNode(this.invoker, query));
            }
            
        } catch (Exception ex) {
            // Any failure, from getRepositoryAccessor onward, is shown in a dialog; nodes already
            // added stay, and true still ends the listing.
            UiUtils.showExceptionDialog(this.getClass(), ex, "List SOQL Queries error.");
        }
        return true;
    }
   
}
