// Stand-in for the host: one source or the target of a semantic map: an object of a semantic type, or an event.
package com.alvitra.omf.mapper;

import java.io.Serializable;

public class MappingObject implements Serializable {

    private final String alias;
    private final String semanticType;
    private final String eventId;

    public MappingObject(String alias, String semanticType, String eventId) {
        this.alias = alias;
        this.semanticType = semanticType;
        this.eventId = eventId;
    }

    public String getAlias() {
        return alias;
    }

    public String getSemanticType() {
        return semanticType;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean isEvent() {
        return eventId != null && !eventId.isEmpty();
    }
}
