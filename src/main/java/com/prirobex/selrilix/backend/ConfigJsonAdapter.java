/*
 * Converts Config objects to and from JSON objects keyed global and ads, delegating each value to
 * its own property adapter, resolved once in the constructor. Reading requires global and leaves
 * ads null when it is absent; writing sends both names, global first.
 */
package com.prirobex.selrilix.backend;

import g.e.a.l_2;
import g.e.a.n_2;
import g.e.a.q_2;
import g.e.a.u;
import g.e.a.x;
import g.e.a.z.b;

import com.squareup.moshi.Types;

import java.util.List;
import java.util.Objects;

import kotlin.collections.EmptySet;
import l.r.b.i_2;

public final class ConfigJsonAdapter extends l_2 {

  public final q_2.a options;

  public final l_2<Config.Global> globalAdapter;

  public final l_2<List<Config.Ad>> adsAdapter;

  // The constructor Moshi calls for the generated adapter
  public ConfigJsonAdapter(com.squareup.moshi.Moshi moshi) {
    this(new x(moshi));
  }

  public ConfigJsonAdapter(x moshi) {
    i_2.e(moshi, "moshi");
    q_2.a opts = q_2.a.a("global", "ads");
    i_2.d(opts, "JsonReader.Options.of(\"global\", \"ads\")");
    this.options = opts;

    Class type = Config.Global.class;
    EmptySet emptySet = EmptySet.INSTANCE;
    l_2<Config.Global> objectAdapter = moshi.d(type, emptySet, "global");
    i_2.d(objectAdapter, "moshi.adapter(Config.Glo…    emptySet(), \"global\")");
    this.globalAdapter = objectAdapter;
    // The list type is built at runtime as List<Config.Ad>, so its elements go through whichever
    // adapter Moshi resolves for Config.Ad.
    l_2<List<Config.Ad>> listAdapter = moshi.d(Types.newParameterizedType(List.class, Config.Ad.class), emptySet, "ads");
    i_2.d(listAdapter, "moshi.adapter(Types.newP… emptySet(),\n      \"ads\")");
    this.adsAdapter = listAdapter;
  }

  @Override
  public String toString() {
    String name = "GeneratedJsonAdapter(Config)";
    i_2.d(name, "StringBuilder(capacity).…builderAction).toString()");
    return name;
  }

  @Override
  public Object a(q_2 reader) {
    i_2.e(reader, "reader");

    reader.b();
    Config.Global global = null;
    List<Config.Ad> ads = null;
    while (reader.n()) {
      int selectName = reader.F(this.options);
      // Case numbers follow the order in options: 0 global, 1 ads; -1 matches neither and sets
      // nothing.
      switch (selectName) {
        case -1:
          reader.K();
          reader.L();
          break;
        case 0:
          global = this.globalAdapter.a(reader);
          // If globalAdapter returns null, reading throws here, while a null returned for ads is
          // kept as-is.
          if (global == null) {
            n_2 exception = b.k("global", "global", reader);
            i_2.d(exception, "Util.unexpectedNull(\"glo…        \"global\", reader)");
            throw exception;
          }
          break;
        case 1:
          ads = this.adsAdapter.a(reader);
          break;
      }
    }
    reader.j();

    // This check runs after the loop, so a document without global fails even when every other
    // property parsed.
    if (global == null) {
      n_2 exception = b.e("global", "global", reader);
      i_2.d(exception, "Util.missingProperty(\"global\", \"global\", reader)");
      throw exception;
    } else {
      return new Config(global, ads);
    }
  }

  @Override
  public void c(u writer, Object value) {
    Config config = (Config) value;
    i_2.e(writer, "writer");
    Objects.requireNonNull(config, "value was null! Wrap in .nullSafe() to write nullable values.");
    writer.b();
    writer.t("global");
    this.globalAdapter.c(writer, config.global);
    writer.t("ads");
    this.adsAdapter.c(writer, config.ads);
    writer.l();
  }
}
