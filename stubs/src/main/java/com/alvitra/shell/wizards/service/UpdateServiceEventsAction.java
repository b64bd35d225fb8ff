// Stand-in for the host: what a plug-in does to a service's actionable events; the events page runs it.
package com.alvitra.shell.wizards.service;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;

public interface UpdateServiceEventsAction {

    void performAction(ServiceConfigurationObject sco);
}
