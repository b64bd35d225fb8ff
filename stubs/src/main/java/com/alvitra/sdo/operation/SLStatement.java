// Stand-in for the host: a parsed server command.
package com.alvitra.sdo.operation;

public interface SLStatement {

    String getName();
}
