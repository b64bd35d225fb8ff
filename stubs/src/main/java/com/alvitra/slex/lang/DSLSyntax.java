// Stand-in for the host: the form of a command: its action words and the parameters that follow.
package com.alvitra.slex.lang;

import com.alvitra.slex.lang.parameter.DSLParameter;
import com.alvitra.slex.lang.parameter.ExpressionParameter;

import java.util.ArrayList;
import java.util.List;

public class DSLSyntax {

    private final String name;
    private final List<Object> tags = new ArrayList<>();
    private final List<DSLParameter> parameters = new ArrayList<>();
    private String[] action = new String[0];
    private String description;

    public DSLSyntax(String name) {
        this.name = name;
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    public void addTag(OperationTag tag) {
        tags.add(tag);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DSLSyntax setAction(String action) {
        this.action = action.trim().split("\\s+");
        return this;
    }

    public DSLSyntax addActionParameter(DSLParameter parameter) {
        parameters.add(parameter);
        return this;
    }

    /**
     * The statement when the command begins with the action words (in any case); the text after
     * them goes to an expression parameter that runs to the command's end, else there must be none.
     */
    public DSLStatement match(String command) {
        String rest = command.trim();
        for (String word : action) {
            if (!rest.regionMatches(true, 0, word, 0, word.length())
                    || rest.length() > word.length() && !Character.isWhitespace(rest.charAt(word.length()))) {
                return null;
            }
            rest = rest.substring(word.length()).trim();
        }
        DSLStatement statement = new DSLStatement();
        for (DSLParameter parameter : parameters) {
            if (parameter instanceof ExpressionParameter && ((ExpressionParameter) parameter).isToCommandEnd()) {
                DSLParameter value = new DSLParameter(parameter.getDescription()).setName(parameter.getName());
                value.setValue(rest);
                statement.put(value);
                rest = "";
            }
        }
        return rest.isEmpty() ? statement : null;
    }

    @Override
    public String toString() {
        return name + ": " + description;
    }
}
