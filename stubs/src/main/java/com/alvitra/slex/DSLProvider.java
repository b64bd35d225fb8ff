// Stand-in for the host: a set of commands.
package com.alvitra.slex;

import com.alvitra.slex.lang.AbstractDSLOperation;

import java.util.List;

public interface DSLProvider {

    List<AbstractDSLOperation<?>> getOperations();
}
