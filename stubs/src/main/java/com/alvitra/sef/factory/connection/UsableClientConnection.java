// Stand-in for the host: a client connection that the server runs through a service.
package com.alvitra.sef.factory.connection;

public interface UsableClientConnection {

    FactoryConnectionService createConnectionService();
}
