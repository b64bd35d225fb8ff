// Stand-in for the host: kinds of server packages.
package com.alvitra.repository.enums;

public enum PackageType {
    client, service, collection
}
