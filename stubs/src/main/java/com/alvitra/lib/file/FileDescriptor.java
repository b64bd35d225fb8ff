// Stand-in for the host: how the lines of a data file split into the named fields of an event.
package com.alvitra.lib.file;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FileDescriptor implements Serializable {

    /** The repository context under which file descriptors are bound. */
    public static final String FILE_DESCRIPTOR_OBJECTS_NAMESPACE = "fileDescriptors";

    private String delimiter = ",";
    private String[] fields = new String[0];
    private String eventId;

    public String getDelimiter() { return delimiter; }
    public void setDelimiter(String delimiter) { this.delimiter = delimiter; }
    public String[] getFields() { return fields; }
    public void setFields(String[] fields) { this.fields = fields; }
    /** The event that each parsed line raises. */
    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }

    /** The line's values by field name, or null when the line does not have one value per field. */
    public Map<String, String> parseLine(String line) {
        String[] values = line.split(Pattern.quote(delimiter), -1);
        if (values.length != fields.length) {
            return null;
        }
        Map<String, String> record = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i++) {
            record.put(fields[i], values[i].trim());
        }
        return record;
    }
}
