// Stand-in for the host: a semantic map from source objects to a target object, bound in context /mapper.
package com.alvitra.omf.mapper;

import java.io.Serializable;
import java.util.List;

public class SemanticMap implements Serializable {

    private final List<MappingObject> sources;
    private final MappingObject target;
    private final String defaultDataspace;
    private final boolean validateSource;
    private final boolean validateTarget;

    public SemanticMap(List<MappingObject> sources, MappingObject target, String defaultDataspace, boolean validateSource, boolean validateTarget) {
        this.sources = sources;
        this.target = target;
        this.defaultDataspace = defaultDataspace;
        this.validateSource = validateSource;
        this.validateTarget = validateTarget;
    }

    public List<MappingObject> getSources() {
        return sources;
    }

    public MappingObject getTarget() {
        return target;
    }

    public String getDefaultDataspace() {
        return defaultDataspace;
    }

    public boolean canValidateSource() {
        return validateSource;
    }

    public boolean canValidateTarget() {
        return validateTarget;
    }
}
