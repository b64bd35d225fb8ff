// Stand-in for the host: service folders whose children the plug-in lists itself, beside the services.
package com.alvitra.shell.navigator.nodes.utils;

import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.util.List;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class ServiceNodeStrategy {

    /** An NLP service folder: createNodes gives its children; its change listener lists them again. */
    public abstract static class NLPRoot extends NodeStrategy {

        private final SlangRequestTool invoker;
        private final String serviceType;
        private final NodesUtils.NodeTitlesIcons icons;
        private final NodesUtils.Item item;
        private final NodesChildren children = new NodesChildren();

        public NLPRoot(SlangRequestTool invoker, String serviceType, NodesUtils.NodeTitlesIcons icons, AbstractServiceActionConfig config,
                String iconPath, String changeListenerName) {
            this.invoker = invoker;
            this.serviceType = serviceType;
            this.icons = icons;
            this.item = NodesUtils.serviceItem(invoker, config, serviceType, icons);
            ChangeListenersStorage.putChangeListener(changeListenerName, e -> children.reload());
        }

        public abstract List<AbstractNode> createNodes();

        /** The service package the type runs from, and whether the node has it. */
        protected void addVersionNode(List<AbstractNode> nodes) {
            AbstractNode version = new AbstractNode(Children.LEAF);
            version.setName("version");
            version.setDisplayName(serviceType + " package" + (invoker.getNode().getPackageType(serviceType) == null ? " (not installed)" : ""));
            nodes.add(version);
        }

        protected void addServiceNodes(List<AbstractNode> nodes) {
            for (String name : invoker.getRepositoryAccessor().listServicesByType(serviceType)) {
                if (!name.equals("prototype")) {
                    nodes.add(item.createNode(name));
                }
            }
        }

        @Override
        public String getName() {
            return icons.folderTitle;
        }

        @Override
        public String getIconPath() {
            return icons.folderIconPath;
        }

        @Override
        public Children createChildren() {
            return children;
        }

        @Override
        public Action[] getActions() {
            return new Action[]{item.createAction()};
        }

        private class NodesChildren extends Children.Keys<AbstractNode> {

            @Override
            protected void addNotify() {
                reload();
            }

            void reload() {
                setKeys(NLPRoot.this.createNodes());
            }

            @Override
            protected Node[] createNodes(AbstractNode node) {
                return new Node[]{node};
            }
        }
    }
}
