// Stand-in for the host: builds the folder nodes that list repository objects and run the plug-ins' wizards.
package com.alvitra.shell.navigator.nodes.utils;

import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class NodesUtils {

    public static final String SLANG_REQUEST_TOOL_PROP = "SLANG_REQUEST_TOOL_PROP";

    /** Titles, icons and action labels of one folder. */
    public static class NodeTitlesIcons {

        final String folderTitle;
        final String folderIconPath;
        final String itemIconPath;
        final Icon newIcon;
        final Icon editIcon;
        final Icon deleteIcon;
        final String createLabel;
        final String editLabel;
        final String removeLabel;

        public NodeTitlesIcons(String folderTitle, String folderIconPath, String itemIconPath, Icon newIcon, Icon editIcon,
                Icon deleteIcon, String createLabel, String editLabel, String removeLabel) {
            this.folderTitle = folderTitle;
            this.folderIconPath = folderIconPath;
            this.itemIconPath = itemIconPath;
            this.newIcon = newIcon;
            this.editIcon = editIcon;
            this.deleteIcon = deleteIcon;
            this.createLabel = createLabel;
            this.editLabel = editLabel;
            this.removeLabel = removeLabel;
        }

        public String getIconPath() {
            return itemIconPath;
        }
    }

    /** A folder of the client factories of one type; the prototype stays hidden. */
    public static AbstractNode createClientFactoryGenericNode(final SlangRequestTool invoker, final ClientFactoryActionConfig config,
            final String factoryType, String changeListenerName, final NodeTitlesIcons icons) {
        final RepositoryAccessor repository = invoker.getRepositoryAccessor();
        return folder(icons, changeListenerName, () -> repository.listClientFactoriesByType(factoryType), new Item(icons) {
            @Override
            void runWizard(String name, String oldName) throws Exception {
                runClientFactoryWizard(invoker, config, repository.loadClientFactory(name, factoryType), oldName);
            }

            @Override
            void remove(String name) {
                repository.removeClientFactory(name, factoryType);
                config.refresh();
            }
        });
    }

    /** A folder of the services of one type; the prototype stays hidden. The service is saved by the wizard's finish action. */
    public static AbstractNode createServiceGenericNode(final SlangRequestTool invoker, final AbstractServiceActionConfig config,
            final String serviceType, String changeListenerName, final NodeTitlesIcons icons) {
        final RepositoryAccessor repository = invoker.getRepositoryAccessor();
        return folder(icons, changeListenerName, () -> repository.listServicesByType(serviceType), serviceItem(invoker, config, serviceType, icons));
    }

    /** Create, Edit and Remove of the services of one type. */
    static Item serviceItem(final SlangRequestTool invoker, final AbstractServiceActionConfig config, final String serviceType,
            NodeTitlesIcons icons) {
        final RepositoryAccessor repository = invoker.getRepositoryAccessor();
        return new Item(icons) {
            @Override
            void runWizard(String name, String oldName) throws Exception {
                runServiceWizard(invoker, config, repository.loadServiceConfiguration(name, serviceType), oldName);
            }

            @Override
            void remove(String name) {
                repository.removeServiceConfiguration(name, serviceType);
                config.refresh();
            }
        };
    }

    static void runServiceWizard(SlangRequestTool invoker, AbstractServiceActionConfig config, ServiceConfigurationObject sco, String oldName)
            throws Exception {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(SLANG_REQUEST_TOOL_PROP, invoker);
        WizardDescriptor wizard = config.createWizardDescriptor(sco, properties);
        if (WizardDescriptor.FINISH_OPTION.equals(DialogDisplayer.getDefault().notify(wizard))
                && oldName != null && !oldName.equals(sco.getServiceName())) {
            invoker.getRepositoryAccessor().removeServiceConfiguration(oldName, sco.getServiceType());
        }
        config.refresh();
    }

    static void runClientFactoryWizard(SlangRequestTool invoker, ClientFactoryActionConfig config, ClientFactory cfo, String oldName) throws Exception {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(SLANG_REQUEST_TOOL_PROP, invoker);
        WizardDescriptor wizard = config.createWizardDescriptor(cfo, properties);
        if (WizardDescriptor.FINISH_OPTION.equals(DialogDisplayer.getDefault().notify(wizard))) {
            if (oldName != null && !oldName.equals(cfo.getFactoryName())) {
                invoker.getRepositoryAccessor().removeClientFactory(oldName, cfo.getFactoryType());
            }
            invoker.getRepositoryAccessor().saveClientFactory(cfo);
        }
        config.refresh();
    }

    private static AbstractNode folder(final NodeTitlesIcons icons, String changeListenerName, final Supplier<List<String>> names,
            final Item item) {
        final Action create = item.createAction();
        final FolderChildren children = new FolderChildren(names, item);
        ChangeListenersStorage.putChangeListener(changeListenerName, e -> children.reload());
        return new GenericNode(new NodeStrategy() {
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
                return new Action[]{create};
            }
        });
    }

    /** What a folder does with its repository objects: the Create, Edit and Remove actions. */
    abstract static class Item {

        final NodeTitlesIcons icons;

        Item(NodeTitlesIcons icons) {
            this.icons = icons;
        }

        /** Runs the wizard on a copy of the named object; a new object is a copy of the prototype, with no old name. */
        abstract void runWizard(String name, String oldName) throws Exception;

        abstract void remove(String name) throws Exception;

        /** Create: runs the wizard on a copy of the prototype. */
        Action createAction() {
            return new LabeledAction(icons.createLabel, icons.newIcon) {
                @Override
                void run() throws Exception {
                    runWizard("prototype", null);
                }
            };
        }

        AbstractNode createNode(final String name) {
            final Action edit = new LabeledAction(icons.editLabel, icons.editIcon) {
                @Override
                void run() throws Exception {
                    runWizard(name, name);
                }
            };
            final Action remove = new LabeledAction(icons.removeLabel, icons.deleteIcon) {
                @Override
                void run() throws Exception {
                    NotifyDescriptor confirm = new NotifyDescriptor.Confirmation("Remove " + name + "?", icons.removeLabel,
                            NotifyDescriptor.OK_CANCEL_OPTION);
                    if (NotifyDescriptor.OK_OPTION.equals(DialogDisplayer.getDefault().notify(confirm))) {
                        remove(name);
                    }
                }
            };
            return new GenericNode(new NodeStrategy() {
                @Override
                public String getName() {
                    return name;
                }

                @Override
                public String getIconPath() {
                    return icons.itemIconPath;
                }

                @Override
                public Action[] getActions() {
                    return new Action[]{edit, remove};
                }
            });
        }
    }

    private static class FolderChildren extends Children.Keys<String> {

        private final Supplier<List<String>> names;
        private final Item item;

        FolderChildren(Supplier<List<String>> names, Item item) {
            this.names = names;
            this.item = item;
        }

        @Override
        protected void addNotify() {
            reload();
        }

        void reload() {
            List<String> keys = names.get();
            keys.remove("prototype");
            setKeys(keys);
        }

        @Override
        protected Node[] createNodes(String key) {
            return new Node[]{item.createNode(key)};
        }
    }

    /** A menu action whose failures are shown in a dialog. */
    private abstract static class LabeledAction extends AbstractAction {

        LabeledAction(String label, Icon icon) {
            super(label, icon);
        }

        abstract void run() throws Exception;

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                run();
            } catch (Exception ex) {
                UiUtils.showExceptionDialog(NodesUtils.class, ex, getValue(NAME) + " error.");
            }
        }
    }
}
