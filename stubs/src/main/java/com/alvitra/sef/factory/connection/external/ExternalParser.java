// Stand-in for the host: a parser for commands outside the server's language; none is used here.
package com.alvitra.sef.factory.connection.external;

public interface ExternalParser {
}
