// Stand-in for the host: a stored SOQL query, bound in the repository by name.
package com.alvitra.sdo.utils;

import java.io.Serializable;

public class SOQLQuery implements Serializable {

    private String query;

    public SOQLQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
