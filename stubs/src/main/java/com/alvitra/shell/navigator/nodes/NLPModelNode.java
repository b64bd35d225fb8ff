// Stand-in for the host: nodes of the NLP model cache in a fabric node's working directory.
package com.alvitra.shell.navigator.nodes;

import com.alvitra.shell.utils.NLPUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class NLPModelNode {

    /**
     * A folder under the working directory, listing its files of one extension; models (.mlm)
     * only where their catalogue entry's service type is among the given types.
     */
    public static class Root extends AbstractNode {

        public Root(final SlangRequestTool invoker, String serviceType, final String nodeRelativePath, final List<String> serviceTypes,
                String displayName, final String fileExtension) {
            super(new Children.Keys<String>() {
                @Override
                protected void addNotify() {
                    File dir = new File(invoker.getNode().getWorkingDirectory(), nodeRelativePath);
                    List<String> files = new ArrayList<>();
                    Set<String> models = null;
                    if ("mlm".equals(fileExtension)) {
                        models = new HashSet<>();
                        for (String type : serviceTypes) {
                            try {
                                models.addAll(NLPUtils.getFileNameModelNameMap(invoker, type).keySet());
                            } catch (IOException e) {
                                throw new UncheckedIOException(e);
                            }
                        }
                    }
                    String[] names = dir.list();
                    if (names != null) {
                        Arrays.sort(names);
                        for (String name : names) {
                            if (name.endsWith("." + fileExtension) && (models == null || models.contains(name))) {
                                files.add(name);
                            }
                        }
                    }
                    setKeys(files);
                }

                @Override
                protected Node[] createNodes(String file) {
                    AbstractNode node = new AbstractNode(Children.LEAF);
                    node.setName(file);
                    return new Node[]{node};
                }
            });
            setName(displayName);
        }
    }
}
