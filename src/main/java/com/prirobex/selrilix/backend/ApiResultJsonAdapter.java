/*
 * Converts ApiResult objects to and from JSON objects keyed code, message and data. The
 * constructor resolves one adapter per property and picks the data adapter from the single type
 * argument it is given; read and write both reuse these final fields. Reading loops over the
 * object's names, fills local variables, and builds the ApiResult only after the loop, once code
 * has been found. Writing passes the three names to the writer in a fixed order, each followed by
 * its value.
 */
package com.prirobex.selrilix.backend;

import g.e.a.l_2;
import g.e.a.n_2;
import g.e.a.q_2;
import g.e.a.u;
import g.e.a.x;
import g.e.a.z.b;

import java.lang.reflect.Type;
import java.util.Objects;

import kotlin.collections.EmptySet;
import l.r.b.i_2;

public final class ApiResultJsonAdapter<T> extends l_2 {

  /**
   * Name table whose positions become the switch cases in reading: 0 code, 1 message, 2 data.
   */
  public final q_2.a options;

  public final l_2<Integer> codeAdapter;

  public final l_2<String> messageAdapter;

  public final l_2<T> dataAdapter;

  // The constructor Moshi calls for the generated adapter of ApiResult<T>
  public ApiResultJsonAdapter(com.squareup.moshi.Moshi moshi, Type[] types) {
    this(new x(moshi), types);
  }

  public ApiResultJsonAdapter(x moshi, Type[] types) {
    i_2.e(moshi, "moshi");
    i_2.e(types, "types");

    // Only exactly one type argument, the one for T, is accepted; any other count throws, so two
    // types give a message ending in "but received 2".
    if (types.length == 1) {
      q_2.a opts = q_2.a.a("code", "message", "data");
      i_2.d(opts, "JsonReader.Options.of(\"code\", \"message\", \"data\")");
      this.options = opts;

      Class intType = Integer.TYPE;
      EmptySet emptySet = EmptySet.INSTANCE;
      l_2<Integer> intAdapter = moshi.d(intType, emptySet, "code");
      i_2.d(intAdapter, "moshi.adapter(Int::class.java, emptySet(), \"code\")");
      this.codeAdapter = intAdapter;
      l_2<String> stringAdapter = moshi.d(String.class, emptySet, "message");
      i_2.d(stringAdapter, "moshi.adapter(String::cl…   emptySet(), \"message\")");
      this.messageAdapter = stringAdapter;

      // types[0] alone decides how data is handled, so ApiResult<List<X>> and ApiResult<X> get
      // different data adapters.
      l_2<T> typeAdapter = moshi.d(types[0], emptySet, "data");
      i_2.d(typeAdapter, "moshi.adapter(types[0], emptySet(), \"data\")");
      this.dataAdapter = typeAdapter;
    } else {
      String message = "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received "
          + types.length;
      i_2.d(message, "StringBuilder().apply(builderAction).toString()");
      throw new IllegalArgumentException(message.toString());
    }
  }

  @Override
  public String toString() {
    String name = "GeneratedJsonAdapter(ApiResult)";
    i_2.d(name, "StringBuilder(capacity).…builderAction).toString()");
    return name;
  }

  @Override
  public Object a(q_2 reader) {
    i_2.e(reader, "reader");

    reader.b();
    // codeValue stays null until code is read, so a missing code can be told apart from a code of
    // 0.
    Integer codeValue = null;
    String message = null;
    Object data = null;
    while (reader.n()) {
      switch (reader.F(this.options)) {
        // -1 is not a position in options; this case sets none of the three values.
        case -1:
          reader.K();
          reader.L();
          break;
        case 0:
          Integer code = this.codeAdapter.a(reader);
          // If codeAdapter returns null, reading throws at once; message and data keep whatever
          // their adapters return, null included.
          if (code != null) {
            codeValue = code.intValue();
          } else {
            n_2 exception = b.k("code", "code", reader);
            i_2.d(exception, "Util.unexpectedNull(\"code\", \"code\", reader)");
            throw exception;
          }
          break;
        case 1:
          message = this.messageAdapter.a(reader);
          break;
        case 2:
          data = this.dataAdapter.a(reader);
          break;
      }
    }
    reader.j();
    // Only code is required; an absent message or data leaves that property null in the result.
    if (codeValue == null) {
      n_2 exception = b.e("code", "code", reader);
      i_2.d(exception, "Util.missingProperty(\"code\", \"code\", reader)");
      throw exception;
    } else {
      return new ApiResult(codeValue, message, data);
    }
  }

  @Override
  public void c(u writer, Object value) {
    ApiResult apiResult = (ApiResult) value;
    i_2.e(writer, "writer");
    Objects.requireNonNull(apiResult, "value was null! Wrap in .nullSafe() to write nullable values.");
    writer.b();
    // All three names go out on every call, in the fixed order code, message, data.
    writer.t("code");
    this.codeAdapter.c(writer, apiResult.code);
    writer.t("message");
    this.messageAdapter.c(writer, apiResult.message);
    writer.t("data");
    this.dataAdapter.c(writer, (T) apiResult.data);
    writer.l();
  }
}
