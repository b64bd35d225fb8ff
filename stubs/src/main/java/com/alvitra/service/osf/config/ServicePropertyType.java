// Stand-in for the host: the value types of service configuration properties.
package com.alvitra.service.osf.config;

public enum ServicePropertyType {
    STRING, NUMERIC, BOOLEAN, ENUMERATION, OBJECT, TABLE
}
