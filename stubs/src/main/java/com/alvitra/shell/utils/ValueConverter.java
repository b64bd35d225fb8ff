// Stand-in for the host: maps stored values to the labels a form shows, both ways, in rule order.
// The constructor's pair is the first rule and the default for values and labels it does not know.
package com.alvitra.shell.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ValueConverter {

    private final Map<String, String> rules = new LinkedHashMap<>();
    private final String defaultValue;
    private final String defaultLabel;

    public ValueConverter(String defaultValue, String defaultLabel) {
        this.defaultValue = defaultValue;
        this.defaultLabel = defaultLabel;
        putRule(defaultValue, defaultLabel);
    }

    public void putRule(String value, String label) {
        rules.put(value, label);
    }

    public List<String> listBackValues() {
        return new ArrayList<>(rules.values());
    }

    public String directConvert(String value) {
        return rules.getOrDefault(value, defaultLabel);
    }

    public String backConvert(String label) {
        for (Map.Entry<String, String> rule : rules.entrySet()) {
            if (rule.getValue().equals(label)) {
                return rule.getKey();
            }
        }
        return defaultValue;
    }
}
