// Stand-in for the host: a repository operation failed.
package com.alvitra.repository;

public class RepositoryException extends Exception {

    public RepositoryException(String message) {
        super(message);
    }
}
