// Stand-in for the host: the kinds of collection a dataspace holds.
package com.alvitra.cli.ds;

public enum CollectionType {
    EVENT_QUEUE, EVENT_TABLE
}
