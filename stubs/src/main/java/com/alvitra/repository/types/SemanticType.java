// Stand-in for the host: a semantic type known to the repository, and the type it derives from.
package com.alvitra.repository.types;

public class SemanticType {

    private final String typeName;
    private final String ancestorType;

    public SemanticType(String typeName, String ancestorType) {
        this.typeName = typeName;
        this.ancestorType = ancestorType;
    }

    public String getTypeName() {
        return typeName;
    }

    /** Null for a type that derives from none. */
    public String getAncestorType() {
        return ancestorType;
    }
}
