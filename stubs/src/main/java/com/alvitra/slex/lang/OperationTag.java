// Stand-in for the host: kinds of operation.
package com.alvitra.slex.lang;

public enum OperationTag {
    session
}
