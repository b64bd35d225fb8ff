// Stand-in for the host: the command "show runtime context": the runtime's environment as Name / Value rows.
package com.alvitra.runtime.mf.operation;

import com.alvitra.runtime.RuntimeContext;
import com.alvitra.sdo.operation.AbstractSLStatement;
import com.alvitra.sdo.operation.SLResponse;
import com.alvitra.sdo.operation.SLStatement;
import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.slex.MFSession;
import com.alvitra.slex.lang.AbstractDSLOperation;
import com.alvitra.slex.lang.DSLStatement;

import java.util.Map;
import java.util.TreeMap;

public class ShowRuntimeContextOperation extends AbstractDSLOperation<Object> {

    public ShowRuntimeContextOperation() {
        createDSLSyntax("show runtime context");
        syntax.setAction("SHOW RUNTIME CONTEXT");
        syntax.setDescription("Shows the runtime context.");
    }

    @Override
    public SLStatement convertDslToSl(DSLStatement dsl) {
        return new AbstractSLStatement("show runtime context") { };
    }

    @Override
    public SLResponse invoke(SLStatement statement, MFSession session, long timeout) {
        RowSet rs = new RowSet("Name", "Value");
        for (Map.Entry<String, Object> e : new TreeMap<>(RuntimeContext.getInstance().getEnvironment()).entrySet()) {
            rs.addRow(e.getKey(), e.getValue());
        }
        return new SLResponse(rs);
    }
}
