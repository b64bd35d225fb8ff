// Stand-in for the host: reads the node's event prototypes ("list event prototypes": Name, Model, Type).
package com.alvitra.shell.utils;

import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.service.ui.dialogs.SemanticTypeTreeViewNode;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.utils.typeanalyzer.TypeAnalyzerUtils;
import com.alvitra.shell.utils.ui.list.ListCategory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventPrototypesUtils {

    /** An event prototype: its model and the semantic type of its payload. */
    public static class EventPrototype {

        private final String model;
        private final String semanticType;

        EventPrototype(String model, String semanticType) {
            this.model = model;
            this.semanticType = semanticType;
        }

        public String getModel() {
            return model;
        }

        public String getSemanticType() {
            return semanticType;
        }
    }

    /** id -> {model, semantic type} */
    private static Map<String, String[]> list(SlangRequestTool invoker) throws SlangRequestTool.SlangRequestException {
        RowSet rs = invoker.runtimeSlangRequest("list event prototypes", "USUAL_PROGRESS_SEQ").getRowSet();
        Map<String, String[]> prototypes = new LinkedHashMap<>();
        rs.beforeFirst();
        while (rs.next()) {
            prototypes.put(rs.getString(1), new String[]{rs.getString(2), rs.getString(3)});
        }
        return prototypes;
    }

    public static EventPrototype describeEventPrototype(SlangRequestTool invoker, String eventId) throws SlangRequestTool.SlangRequestException {
        String[] prototype = list(invoker).get(eventId);
        if (prototype == null) {
            throw new IllegalArgumentException("Event prototype " + eventId + " does not exist.");
        }
        return new EventPrototype(prototype[0], prototype[1]);
    }

    public static String getEventSemanticType(SlangRequestTool invoker, String eventId) throws SlangRequestTool.SlangRequestException {
        return describeEventPrototype(invoker, eventId).getSemanticType();
    }

    /** The ids of the event prototypes of a model whose payload is of one of the types; of any type when none is given. */
    public static List<String> getEventIds(SlangRequestTool invoker, String model, List<String> semanticTypes)
            throws SlangRequestTool.SlangRequestException {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String[]> e : list(invoker).entrySet()) {
            if (e.getValue()[0].equals(model) && (semanticTypes == null || semanticTypes.contains(e.getValue()[1]))) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    /** The DataEvent prototypes whose payload is of the type. */
    public static List<String> getDataEventIds(SlangRequestTool invoker, String semanticType) throws SlangRequestTool.SlangRequestException {
        return getEventIds(invoker, "DataEvent", List.of(semanticType));
    }

    /** The prototypes of each model, under a category named after it. */
    public static Map<ListCategory, List<String>> getEventPrototypesByCategories(SlangRequestTool invoker, List<String> models, boolean all)
            throws SlangRequestTool.SlangRequestException {
        Map<ListCategory, List<String>> categories = new LinkedHashMap<>();
        for (String model : models) {
            categories.put(new RepositoryUtils.EventPrototypeListCategory(model), getEventIds(invoker, model, null));
        }
        return categories;
    }

    /** The event's tree: the event, then its payload type's fields, on the node of the shell that holds the event. */
    public static SemanticTypeTreeViewNode createEventPrototypeTree(String eventId) {
        for (SlangRequestTool invoker : PluginsManager.getInstance().getInvokers()) {
            String[] prototype = invoker.getNode().getEventPrototypes().get(eventId);
            if (prototype != null) {
                SemanticTypeTreeViewNode root = new SemanticTypeTreeViewNode(eventId, "event");
                if (prototype[1] != null) {
                    root.add(TypeAnalyzerUtils.analyzeSLANGSemanticTypeTree(LocalFabricNode.analyzeType(prototype[1])));
                }
                return root;
            }
        }
        throw new IllegalArgumentException("Event prototype " + eventId + " does not exist.");
    }
}
