/*
 * Converts between a ServerSet and a JSON object with keys country, procType, useServerList and
 * unUseServerList. The constructor resolves one String adapter and one List<Server> adapter from
 * the Moshi instance. Both lists share the list adapter, which reads and writes each element as a
 * Server using the adapter Moshi picks for that type. fromJson demands all four keys be present
 * and non-null, and toJson writes them in a fixed order.
 */
package com.prirobex.selrilix.backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Types;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.List;

import kotlin.collections.EmptySet;

public final class ServerSetJsonAdapter extends JsonAdapter<ServerSet> {
    @Override
    public String toString() {
        return "GeneratedJsonAdapter(" + "ServerSet" + ")";
    }

    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<List<Server>> serverListAdapter;

    public ServerSetJsonAdapter(Moshi moshi) {
        super();
        // selectName returns indices 0 to 3 in this order, and they map to the cases in fromJson.
        // Reordering the names without reordering the cases would fill the wrong fields.
        options = JsonReader.Options.of("country", "procType", "useServerList", "unUseServerList");
        stringAdapter = moshi.adapter(
                String.class,
                EmptySet.INSTANCE,
                "country"
        );
        // Types.newParameterizedType builds the List<Server> type at runtime, because a class
        // literal cannot carry the element type. The last argument names the field used in error
        // messages.
        serverListAdapter = moshi.adapter(
                Types.newParameterizedType(List.class, Server.class),
                EmptySet.INSTANCE,
                "useServerList"
        );
    }

    @Override
    public ServerSet fromJson(JsonReader reader) throws IOException {
        String country = null;
        String procType = null;
        List<Server> useServerList = null;
        List<Server> unUseServerList = null;
        reader.beginObject();
        while (reader.hasNext()) {
            // An unknown key gives -1, and its value is skipped whole, including nested arrays or
            // objects. A key seen twice keeps its last value.
            switch (reader.selectName(options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    country = stringAdapter.fromJson(reader);
                    if (country == null) {
                        throw Util.unexpectedNull("country", "country", reader);
                    }
                    break;
                case 1:
                    procType = stringAdapter.fromJson(reader);
                    if (procType == null) {
                        throw Util.unexpectedNull("procType", "procType", reader);
                    }
                    break;
                case 2:
                    // An empty JSON array is accepted and yields an empty list; only a JSON null
                    // is refused.
                    useServerList = serverListAdapter.fromJson(reader);
                    if (useServerList == null) {
                        throw Util.unexpectedNull(
                                "useServerList",
                                "useServerList",
                                reader
                        );
                    }
                    break;
                case 3:
                    unUseServerList = serverListAdapter.fromJson(reader);
                    if (unUseServerList == null) {
                        throw Util.unexpectedNull(
                                "unUseServerList",
                                "unUseServerList",
                                reader
                        );
                    }
                    break;
                default:
                    break;
            }
        }
        reader.endObject();
        // Keys absent from the object leave their variable null and fail here with
        // missingProperty. The checks run in field order, so only the first missing key is
        // reported.
        if (country == null) {
            throw Util.missingProperty("country", "country", reader);
        }
        if (procType == null) {
            throw Util.missingProperty("procType", "procType", reader);
        }
        if (useServerList == null) {
            throw Util.missingProperty("useServerList", "useServerList", reader);
        }
        if (unUseServerList == null) {
            throw Util.missingProperty("unUseServerList", "unUseServerList", reader);
        }
        return new ServerSet(country, procType, useServerList, unUseServerList);
    }

    @Override
    public void toJson(JsonWriter writer, ServerSet value_) throws IOException {
        if (value_ == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        // The four keys are always written, in the same order as options, and the list adapter
        // writes each list as a JSON array.
        writer.beginObject();
        writer.name("country");
        stringAdapter.toJson(writer, value_.country);
        writer.name("procType");
        stringAdapter.toJson(writer, value_.procType);
        writer.name("useServerList");
        serverListAdapter.toJson(writer, value_.useServerList);
        writer.name("unUseServerList");
        serverListAdapter.toJson(writer, value_.unUseServerList);
        writer.endObject();
    }
}
