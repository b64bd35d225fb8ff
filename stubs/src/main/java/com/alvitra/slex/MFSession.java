// Stand-in for the host: the server's side of a command session.
package com.alvitra.slex;

public class MFSession {
}
