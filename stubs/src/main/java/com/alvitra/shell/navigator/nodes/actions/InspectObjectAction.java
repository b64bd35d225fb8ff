// Stand-in for the host: shows a semantic type's fields, as the fabric analyses it.
package com.alvitra.shell.navigator.nodes.actions;

import com.alvitra.shell.tools.typeanalyzer.TypeAnalyzerBorderedPanel;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.utils.typeanalyzer.TypeAnalyzerUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class InspectObjectAction extends AbstractAction {

    private final SlangRequestTool invoker;
    private final String typeName;

    public InspectObjectAction(SlangRequestTool invoker, String typeName) {
        super("Inspect");
        this.invoker = invoker;
        this.typeName = typeName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            String text = invoker.runtimeSlangRequest("analyze type " + typeName, "Analyze Semantic Type '" + typeName + "'").getText();
            new TypeAnalyzerBorderedPanel(TypeAnalyzerUtils.analyzeSLANGSemanticTypeTree(text)).showDialog(typeName, true);
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Inspect Object error.");
        }
    }
}
