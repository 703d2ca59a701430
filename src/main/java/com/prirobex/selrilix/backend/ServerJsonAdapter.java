/*
 * Converts in both directions between a Server and a JSON object with string keys ip, city and
 * usage. The constructor prepares the name options and the shared String adapter once, and
 * fromJson and toJson reuse them on each call. Reading rejects any of the three keys if it is null
 * or absent, so every Server returned has all three set.
 */
package com.prirobex.selrilix.backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;

public final class ServerJsonAdapter extends JsonAdapter<Server> {
    @Override
    public String toString() {
        return "GeneratedJsonAdapter(" + "Server" + ")";
    }

    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;

    public ServerJsonAdapter(Moshi moshi) {
        super();
        // The option order fixes the indices selectName returns: 0 for ip, 1 for city, 2 for
        // usage. The switch in fromJson depends on this order.
        options = JsonReader.Options.of("ip", "city", "usage");
        stringAdapter = moshi.adapter(
                String.class,
                EmptySet.INSTANCE,
                "ip"
        );
    }

    @Override
    public Server fromJson(JsonReader reader) throws IOException {
        String ip = null;
        String city = null;
        String usage = null;
        reader.beginObject();
        while (reader.hasNext()) {
            // A name not in options gives -1, and its name and value are skipped, so unknown keys
            // are ignored. A key that appears twice keeps its last value.
            switch (reader.selectName(options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    ip = stringAdapter.fromJson(reader);
                    if (ip == null) {
                        throw Util.unexpectedNull("ip", "ip", reader);
                    }
                    break;
                case 1:
                    city = stringAdapter.fromJson(reader);
                    if (city == null) {
                        throw Util.unexpectedNull("city", "city", reader);
                    }
                    break;
                case 2:
                    usage = stringAdapter.fromJson(reader);
                    if (usage == null) {
                        throw Util.unexpectedNull("usage", "usage", reader);
                    }
                    break;
                default:
                    break;
            }
        }
        reader.endObject();
        // These checks run after endObject, so a key absent from the object is reported as
        // missing. An explicit JSON null is caught earlier, inside the loop.
        if (ip == null) {
            throw Util.missingProperty("ip", "ip", reader);
        }
        if (city == null) {
            throw Util.missingProperty("city", "city", reader);
        }
        if (usage == null) {
            throw Util.missingProperty("usage", "usage", reader);
        }
        return new Server(ip, city, usage);
    }

    @Override
    public void toJson(JsonWriter writer, Server value_) throws IOException {
        if (value_ == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Keys are always written in the order ip, city, usage.
        writer.beginObject();
        writer.name("ip");
        stringAdapter.toJson(writer, value_.ip);
        writer.name("city");
        stringAdapter.toJson(writer, value_.city);
        writer.name("usage");
        stringAdapter.toJson(writer, value_.usage);
        writer.endObject();
    }
}
