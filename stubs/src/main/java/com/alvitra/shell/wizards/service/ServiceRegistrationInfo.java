// Stand-in for the host: how a service is registered, filled by the register-service page.
package com.alvitra.shell.wizards.service;

public class ServiceRegistrationInfo {
}
