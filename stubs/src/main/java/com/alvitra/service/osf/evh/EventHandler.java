// Stand-in for the host: a service's event handler, with the events it takes and answers with.
package com.alvitra.service.osf.evh;

import java.io.Serializable;

public class EventHandler implements Serializable {

    private String requestEventId = "";
    private String requestSemanticType = "";
    private String responseEventId = "";
    private String responseSemanticType = "";
    /** The service's method that runs the handler. */
    private String methodName;

    public EventHandler copy() {
        EventHandler h = new EventHandler();
        h.setRequest(requestEventId, requestSemanticType);
        h.setResponse(responseEventId, responseSemanticType);
        h.setMethodName(methodName);
        return h;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getRequestEventId() {
        return requestEventId;
    }

    public String getRequestSemanticType() {
        return requestSemanticType;
    }

    public String getResponseEventId() {
        return responseEventId;
    }

    public String getResponseSemanticType() {
        return responseSemanticType;
    }

    public void setRequest(String eventId, String semanticType) {
        requestEventId = eventId;
        requestSemanticType = semanticType;
    }

    public void setResponse(String eventId, String semanticType) {
        responseEventId = eventId;
        responseSemanticType = semanticType;
    }
}
