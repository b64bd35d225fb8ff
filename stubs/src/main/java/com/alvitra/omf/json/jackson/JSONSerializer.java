// Stand-in for the host: the object model's JSON serializer (only its type is used).
package com.alvitra.omf.json.jackson;

public class JSONSerializer {
}
