// Stand-in for the host: an input stream that can seek, as the server's file readers use it.
package com.alvitra.ds.persist;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class RandomAccessInputStream extends FilterInputStream {

    public RandomAccessInputStream(InputStream in) {
        super(in);
    }

    public abstract void seek(long position) throws IOException;

    /** Drops what was read ahead, so the next read comes from the file. */
    public abstract void synch() throws IOException;

    public abstract long getSize() throws IOException;
}
