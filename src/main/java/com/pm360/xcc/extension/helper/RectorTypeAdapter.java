/*
 * Serialises a Rector as a JSON object whose id and name go under the rectmanId and rectmanName
 * keys, leaving out null ones. read returns null.
 */
package com.pm360.xcc.extension.helper;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.pm360.xcc.extension.model.entity.Rector;

import java.io.IOException;

public class RectorTypeAdapter extends TypeAdapter<Rector> {
    @Override
    public void write(JsonWriter out, Rector rector) throws IOException {
        out.beginObject();
        if (rector.getId() != null) {
            // The JSON key names differ from the Java property names.
            out.name("rectmanId").value(rector.getId());
        }
        if (rector.getName() != null) {
            out.name("rectmanName").value(rector.getName());
        }
        out.endObject();
    }

    @Override
    public Rector read(JsonReader in) throws IOException {
        return null;
    }
}
