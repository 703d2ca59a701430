/*
 * Converts Config.Global objects to and from JSON objects keyed loadingTime, openStayTime,
 * promptStatus and network. Reading requires loadingTime and promptStatus as non-null ints, while
 * openStayTime, a Long, and network may be absent or null. The Global is built only after the
 * loop, once both required values are found. Writing sends all four names in that order.
 */
package com.prirobex.selrilix.backend;

import g.e.a.l_2;
import g.e.a.n_2;
import g.e.a.q_2;
import g.e.a.u;
import g.e.a.x;
import g.e.a.z.b;

import java.util.Objects;

import kotlin.collections.EmptySet;
import l.r.b.i_2;

public final class Config_GlobalJsonAdapter extends l_2 {

  public final q_2.a options;

  /**
   * Non-null int adapter, also used for promptStatus.
   */
  public final l_2<Integer> loadingTimeAdapter;

  /**
   * Resolved for the boxed Long class, and no null check follows its reads.
   */
  public final l_2<Long> openStayTimeAdapter;

  public final l_2<Integer> networkAdapter;

  // The constructor Moshi calls for the generated adapter
  public Config_GlobalJsonAdapter(com.squareup.moshi.Moshi moshi) {
    this(new x(moshi));
  }

  public Config_GlobalJsonAdapter(x moshi) {
    i_2.e(moshi, "moshi");
    q_2.a opts = q_2.a.a("loadingTime", "openStayTime", "promptStatus", "network");
    i_2.d(opts, "JsonReader.Options.of(\"l…promptStatus\", \"network\")");
    this.options = opts;

    Class intType = Integer.TYPE;
    EmptySet emptySet = EmptySet.INSTANCE;
    l_2<Integer> intAdapter = moshi.d(intType, emptySet, "loadingTime");
    i_2.d(intAdapter, "moshi.adapter(Int::class…t(),\n      \"loadingTime\")");
    this.loadingTimeAdapter = intAdapter;
    l_2<Long> longAdapter = moshi.d(Long.class, emptySet, "openStayTime");
    i_2.d(longAdapter, "moshi.adapter(Long::clas…ptySet(), \"openStayTime\")");
    this.openStayTimeAdapter = longAdapter;
    l_2<Integer> nullableIntAdapter = moshi.d(Integer.class, emptySet, "network");
    i_2.d(nullableIntAdapter, "moshi.adapter(Int::class…   emptySet(), \"network\")");
    this.networkAdapter = nullableIntAdapter;
  }

  @Override
  public String toString() {
    String name = "GeneratedJsonAdapter(Config.Global)";
    i_2.d(name, "StringBuilder(capacity).…builderAction).toString()");
    return name;
  }

  @Override
  public Object a(q_2 reader) {
    i_2.e(reader, "reader");

    reader.b();
    // The two required values start as null so their absence shows; the optional ones simply stay
    // null when missing.
    Integer loadingTimeValue = null;
    Integer promptStatus = null;
    Long openStayTime = null;
    Integer network = null;

    while (reader.n()) {
      int selectName = reader.F(this.options);
      // Cases follow the options order: 0 loadingTime, 1 openStayTime, 2 promptStatus, 3 network;
      // -1 matches none and sets nothing.
      switch (selectName) {
        case -1:
          reader.K();
          reader.L();
          break;
        case 0:
          Integer loadingTime = this.loadingTimeAdapter.a(reader);
          // A null from the adapter fails here, apart from the missing-property check after the
          // loop.
          if (loadingTime != null) {
            loadingTimeValue = loadingTime.intValue();
          } else {
            n_2 exception = b.k("loadingTime", "loadingTime", reader);
            i_2.d(exception, "Util.unexpectedNull(\"loa…   \"loadingTime\", reader)");
            throw exception;
          }
          break;
        case 1:
          openStayTime = this.openStayTimeAdapter.a(reader);
          break;
        case 2:
          // promptStatus is read with loadingTimeAdapter, so it gets the same non-null int
          // handling.
          Integer promptStatus2 = this.loadingTimeAdapter.a(reader);
          if (promptStatus2 != null) {
            promptStatus = promptStatus2.intValue();
          } else {
            n_2 exception = b.k("promptStatus", "promptStatus", reader);
            i_2.d(exception, "Util.unexpectedNull(\"pro…  \"promptStatus\", reader)");
            throw exception;
          }
          break;
        case 3:
          network = this.networkAdapter.a(reader);
          break;
      }
    }
    reader.j();

    // Missing required properties are reported loadingTime first: if both are absent, only
    // loadingTime is named.
    if (loadingTimeValue == null) {
      n_2 exception = b.e("loadingTime", "loadingTime", reader);
      i_2.d(exception, "Util.missingProperty(\"lo…ime\",\n            reader)");
      throw exception;
    } else {
      int loadingTime = loadingTimeValue;
      if (promptStatus == null) {
        n_2 exception = b.e("promptStatus", "promptStatus", reader);
        i_2.d(exception, "Util.missingProperty(\"pr…tus\",\n            reader)");
        throw exception;
      } else {
        int pStatus = promptStatus;
        // openStayTime and network pass through as read, null included.
        return new Config.Global(loadingTime, openStayTime, pStatus, network);
      }
    }
  }

  @Override
  public void c(u writer, Object value) {
    Config.Global global = (Config.Global) value;
    i_2.e(writer, "writer");
    Objects.requireNonNull(global, "value was null! Wrap in .nullSafe() to write nullable values.");
    writer.b();
    writer.t("loadingTime");
    // loadingTimeAdapter writes promptStatus too, as on the read side.
    this.loadingTimeAdapter.c(writer, global.loadingTime);
    writer.t("openStayTime");
    this.openStayTimeAdapter.c(writer, global.openStayTime);
    writer.t("promptStatus");
    this.loadingTimeAdapter.c(writer, global.promptStatus);
    writer.t("network");
    this.networkAdapter.c(writer, global.network);
    writer.l();
  }
}
