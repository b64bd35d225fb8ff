// Stand-in for the host: the repository could not be reached or read.
package com.alvitra.repository.cli;

public class RepositoryAccessorException extends Exception {

    public RepositoryAccessorException(String message) {
        super(message);
    }
}
