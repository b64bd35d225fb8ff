// Stand-in for the host's HTTP library: an error raised while a request passes the client's modules.
package com.alvitra.lib.http;

public class ModuleException extends Exception {
}
