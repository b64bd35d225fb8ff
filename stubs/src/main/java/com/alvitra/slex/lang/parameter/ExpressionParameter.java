// Stand-in for the host: a parameter that takes free text.
package com.alvitra.slex.lang.parameter;

public class ExpressionParameter extends DSLParameter {

    private boolean toCommandEnd;

    public ExpressionParameter(String description) {
        super(description);
    }

    /** The parameter takes the rest of the command. */
    public ExpressionParameter setEndDelimiterToCommandEnd() {
        toCommandEnd = true;
        return this;
    }

    public boolean isToCommandEnd() {
        return toCommandEnd;
    }
}
