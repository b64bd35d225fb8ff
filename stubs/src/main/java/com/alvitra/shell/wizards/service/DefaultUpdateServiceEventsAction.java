// Stand-in for the host: makes the events named by the service's properties its actionable events, in place of those it had.
package com.alvitra.shell.wizards.service;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.shell.utils.ServiceUtils;

import java.util.List;

public class DefaultUpdateServiceEventsAction implements UpdateServiceEventsAction {

    private final List<String> eventIdProperties;

    /** The names of the properties whose values are event ids. */
    public DefaultUpdateServiceEventsAction(List<String> eventIdProperties) {
        this.eventIdProperties = eventIdProperties;
    }

    @Override
    public void performAction(ServiceConfigurationObject sco) {
        sco.removeActionableEvents();
        for (String property : eventIdProperties) {
            String eventId = ServiceUtils.getProperty(sco, property);
            if (!eventId.isEmpty() && !sco.listActionableEvents().contains(eventId)) {
                try {
                    sco.addActionableEvent(eventId);
                } catch (ServiceConfigurationException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }
}
