// Stand-in for the host: the NLP model catalogue of a fabric node. A model file (.mlm) in
// .mlcache/sys/models of the node's working directory starts with its catalogue entry, as
// properties: model.name and service.type.
package com.alvitra.shell.utils;

import com.alvitra.shell.ui.TablePanel;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class NLPUtils {

    /** file name -> model name of the service type's models */
    public static HashMap<String, String> getFileNameModelNameMap(SlangRequestTool invoker, String serviceType) throws IOException {
        HashMap<String, String> models = new HashMap<>();
        File[] files = new File(invoker.getNode().getWorkingDirectory(), ".mlcache/sys/models").listFiles((dir, name) -> name.endsWith(".mlm"));
        for (File file : files == null ? new File[0] : files) {
            Properties entry = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                entry.load(in);
            }
            if (serviceType.equals(entry.getProperty("service.type"))) {
                models.put(file.getName(), entry.getProperty("model.name", file.getName()));
            }
        }
        return models;
    }

    /** Rows of file name and model name, by file name. */
    public static TablePanel createModelsTablePanel(SlangRequestTool invoker, HashMap<String, String> models) {
        List<Object[]> rows = new ArrayList<>();
        for (Map.Entry<String, String> e : new TreeMap<>(models).entrySet()) {
            rows.add(new Object[]{e.getKey(), e.getValue()});
        }
        return new TablePanel(new String[]{"File", "Model"}, rows);
    }
}
