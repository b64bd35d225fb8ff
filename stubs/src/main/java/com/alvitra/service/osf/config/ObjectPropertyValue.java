// Stand-in for the host: a service property that names an object bound in a repository context.
package com.alvitra.service.osf.config;

import com.alvitra.repository.object.ReferenceContext;

public class ObjectPropertyValue {

    private String objectName;
    private final String className;
    private final ReferenceContext context;

    public ObjectPropertyValue(String objectName, String className, ReferenceContext context) {
        this.objectName = objectName;
        this.className = className;
        this.context = context;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getClassName() {
        return className;
    }

    public ReferenceContext getContext() {
        return context;
    }

    @Override
    public String toString() {
        return objectName;
    }
}
