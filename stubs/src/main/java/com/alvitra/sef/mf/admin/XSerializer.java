// Stand-in for the host: writes objects as XML text and reads them back (java.beans XML).
package com.alvitra.sef.mf.admin;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class XSerializer {

    public String serialize(Object object) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XMLEncoder encoder = new XMLEncoder(out)) {
            encoder.writeObject(object);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    public Object deserialize(String xml) {
        try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                null, null, Thread.currentThread().getContextClassLoader())) {
            return decoder.readObject();
        }
    }
}
