/*
 * Converts Config.Ad objects to and from JSON objects with twelve keys, groupId through
 * clickInterval. Reading gathers each value into a local and records in mask which optional
 * properties appeared. It then builds the object through a reflectively found Config.Ad
 * constructor whose parameters end in an int and a b.c value, cached in constructorRef after the
 * first lookup. adId, adPlace and adType are required; groupId and the eight Integer properties
 * may be absent. Any exception from reading or reflection leaves through rethrow unchanged and
 * undeclared.
 */
package com.prirobex.selrilix.backend;

import g.e.a.l_2;
import g.e.a.n_2;
import g.e.a.q_2;
import g.e.a.u;
import g.e.a.x;
import g.e.a.z.b;

import java.lang.reflect.Constructor;
import java.util.Objects;

import kotlin.collections.EmptySet;
import l.r.b.i_2;

public final class Config_AdJsonAdapter extends l_2 {

  /**
   * Set on the first read and reused afterwards; volatile makes a stored reference visible to
   * other threads, and concurrent first reads may each do the lookup.
   */
  public volatile Constructor<Config.Ad> constructorRef;

  public final q_2.a options;

  /**
   * Shared by groupId and adId.
   */
  public final l_2<String> stringAdapter;

  /**
   * Int adapter used for both adPlace and adType, each null-checked after reading.
   */
  public final l_2<Integer> adPlaceAdapter;

  /**
   * Nullable Integer adapter shared by all eight optional numeric properties, blockNum through
   * clickInterval.
   */
  public final l_2<Integer> blockNumAdapter;

  // The constructor Moshi calls for the generated adapter
  public Config_AdJsonAdapter(com.squareup.moshi.Moshi moshi) {
    this(new x(moshi));
  }

  public Config_AdJsonAdapter(x moshi) {
    i_2.e(moshi, "moshi");
    q_2.a opts = q_2.a.a("groupId", "adId", "adPlace", "adType", "blockNum", "blockMill", "retryTime", "weight", "high", "reqInterval", "viewInterval", "clickInterval");
    i_2.d(opts, "JsonReader.Options.of(\"g…terval\", \"clickInterval\")");
    this.options = opts;

    Class type = String.class;
    EmptySet emptySet = EmptySet.INSTANCE;
    l_2<String> textAdapter = moshi.d(type, emptySet, "groupId");
    i_2.d(textAdapter, "moshi.adapter(String::cl…tySet(),\n      \"groupId\")");
    this.stringAdapter = textAdapter;

    Class type2 = Integer.TYPE;
    l_2<Integer> intAdapter = moshi.d(type2, emptySet, "adPlace");
    i_2.d(intAdapter, "moshi.adapter(Int::class…a, emptySet(), \"adPlace\")");
    this.adPlaceAdapter = intAdapter;

    l_2<Integer> nullableIntAdapter = moshi.d(Integer.class, emptySet, "blockNum");
    i_2.d(nullableIntAdapter, "moshi.adapter(Int::class…  emptySet(), \"blockNum\")");
    this.blockNumAdapter = nullableIntAdapter;
  }

  @Override
  public String toString() {
    String name = "GeneratedJsonAdapter(Config.Ad)";
    i_2.d(name, "StringBuilder(capacity).…builderAction).toString()");
    return name;
  }

  @Override
  public Object a(q_2 reader) {
    Integer high = null;
    int mask;
    try {
      Integer reqInterval;
      Integer weight;
      Integer retryTime;
      Integer blockMill;
      Integer blockNum2;
      Integer adType2;
      Integer adPlace2;
      String adId2;
      String groupId2;
      i_2.e(reader, "reader");
      reader.b();
      Integer clickInterval = null;
      Integer viewInterval = null;
      reqInterval = null;
      weight = null;
      retryTime = null;
      blockMill = null;
      blockNum2 = null;
      adType2 = null;
      adPlace2 = null;
      adId2 = null;
      groupId2 = null;
      // A cleared bit marks a defaulted property that was present in the JSON
      mask = -1;
      while (reader.n()) {
        switch (reader.F(this.options)) {
          case -1:
            reader.K();
            reader.L();
            break;
          case 0:
            String groupId3 = this.stringAdapter.a(reader);
            if (groupId3 != null) {
              groupId2 = groupId3;
            } else {
              n_2 exception = b.k("groupId", "groupId", reader);
              i_2.d(exception, "Util.unexpectedNull(\"gro…       \"groupId\", reader)");
              throw exception;
            }
            // (int) 4294967294L is 2^32 - 2, that is -2, which clears bit 0, the bit for groupId.
            mask &= (int) 4294967294L;
            break;
          case 1:
            String adId3 = this.stringAdapter.a(reader);
            if (adId3 != null) {
              adId2 = adId3;
            } else {
              n_2 exception = b.k("adId", "adId", reader);
              i_2.d(exception, "Util.unexpectedNull(\"adI…dId\",\n            reader)");
              throw exception;
            }
            // adId, adPlace and adType clear no bit, so bits 1 to 3 stay set; these three are
            // instead checked for presence after the loop.
            break;
          case 2:
            Integer adPlace3 = this.adPlaceAdapter.a(reader);
            if (adPlace3 != null) {
              adPlace2 = adPlace3.intValue();
            } else {
              n_2 exception = b.k("adPlace", "adPlace", reader);
              i_2.d(exception, "Util.unexpectedNull(\"adP…       \"adPlace\", reader)");
              throw exception;
            }
            break;
          case 3:
            Integer adType3 = this.adPlaceAdapter.a(reader);
            if (adType3 != null) {
              adType2 = adType3.intValue();
            } else {
              n_2 exception = b.k("adType", "adType", reader);
              i_2.d(exception, "Util.unexpectedNull(\"adT…ype\",\n            reader)");
              throw exception;
            }
            break;
          case 4:
            blockNum2 = this.blockNumAdapter.a(reader);
            // Each optional property clears the bit matching its case number: 4294967279 is 2^32 -
            // 17, clearing bit 4 (value 16), and the cases below clear bits 5 through 11 in turn.
            mask &= (int) 4294967279L;
            break;
          case 5:
            blockMill = this.blockNumAdapter.a(reader);
            mask &= (int) 4294967263L;
            break;
          case 6:
            retryTime = this.blockNumAdapter.a(reader);
            mask &= (int) 4294967231L;
            break;
          case 7:
            weight = this.blockNumAdapter.a(reader);
            mask &= (int) 4294967167L;
            break;
          case 8:
            Integer highValue = this.blockNumAdapter.a(reader);
            mask &= (int) 4294967039L;
            high = highValue;
            break;
          case 9:
            reqInterval = this.blockNumAdapter.a(reader);
            mask &= (int) 4294966783L;
            break;
          case 10:
            viewInterval = this.blockNumAdapter.a(reader);
            mask &= (int) 4294966271L;
            break;
          case 11:
            clickInterval = this.blockNumAdapter.a(reader);
            // Worked example: an object holding only adId, adPlace, adType and weight ends with
            // mask = -1 with bit 7 cleared, which is -129.
            mask &= (int) 4294965247L;
            break;
        }
      }
      reader.j();

      Constructor constructor = this.constructorRef;
      if (constructor == null) {
        Class type = Config.Ad.class;
        Class type2 = String.class;

        // Parameter types must match in order: two String, two int, eight Integer, then the int
        // mask and a b.c parameter; a mismatch throws NoSuchMethodException, which the catch hands
        // to rethrow.
        constructor = type.getDeclaredConstructor(new Class[]{
            type2, type2,
            Integer.TYPE, Integer.TYPE, Integer.class, Integer.class,
            Integer.class, Integer.class, Integer.class, Integer.class,
            Integer.class, Integer.class, Integer.TYPE,
            b.c
        });
        this.constructorRef = constructor;
        i_2.d(constructor, "Config.Ad::class.java.ge…his.constructorRef = it }");
      }

      Object result;

      Object[] args = new Object[14];
      // groupId goes in without a presence check; when absent it is null and bit 0 of mask is
      // still set.
      args[0] = groupId2;
      // The nested checks fail on the first missing required property in the order adId, adPlace,
      // adType, naming it in the exception.
      if (adId2 != null) {
        args[1] = adId2;

        if (adPlace2 != null) {
          args[2] = adPlace2.intValue();
          if (adType2 != null) {
            args[3] = adType2.intValue();
            args[4] = blockNum2;
            args[5] = blockMill;
            args[6] = retryTime;
            args[7] = weight;
            args[8] = high;
            args[9] = reqInterval;
            args[10] = viewInterval;
            args[11] = clickInterval;
            args[12] = mask;
            // The last argument is always null; args has 14 slots to match the 14 parameter types
            // looked up above.
            args[13] = null;
            Object newInstance = constructor.newInstance(args);
            i_2.d(newInstance, "localConstructor.newInst…mask0,\n        null\n    )");
            result = (Config.Ad) newInstance;
          } else {
            n_2 exception = b.e("adType", "adType", reader);
            i_2.d(exception, "Util.missingProperty(\"adType\", \"adType\", reader)");
            throw exception;
          }
        } else {
          n_2 exception = b.e("adPlace", "adPlace", reader);
          i_2.d(exception, "Util.missingProperty(\"adPlace\", \"adPlace\", reader)");
          throw exception;
        }
      } else {
        n_2 exception = b.e("adId", "adId", reader);
        i_2.d(exception, "Util.missingProperty(\"adId\", \"adId\", reader)");
        throw exception;
      }
      return result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void c(u writer, Object value) {
    Config.Ad ad = (Config.Ad) value;
    i_2.e(writer, "writer");
    Objects.requireNonNull(ad, "value was null! Wrap in .nullSafe() to write nullable values.");
    writer.b();
    // All twelve names are written on every call, in the same order as the options table.
    writer.t("groupId");
    this.stringAdapter.c(writer, ad.groupId);
    writer.t("adId");
    this.stringAdapter.c(writer, ad.adId);
    writer.t("adPlace");
    this.adPlaceAdapter.c(writer, ad.adPlace);
    writer.t("adType");
    this.adPlaceAdapter.c(writer, ad.adType);
    writer.t("blockNum");
    this.blockNumAdapter.c(writer, ad.blockNum);
    writer.t("blockMill");
    this.blockNumAdapter.c(writer, ad.blockMill);
    writer.t("retryTime");
    this.blockNumAdapter.c(writer, ad.retryTime);
    writer.t("weight");
    this.blockNumAdapter.c(writer, ad.weight);
    writer.t("high");
    this.blockNumAdapter.c(writer, ad.high);
    writer.t("reqInterval");
    this.blockNumAdapter.c(writer, ad.reqInterval);
    writer.t("viewInterval");
    this.blockNumAdapter.c(writer, ad.viewInterval);
    writer.t("clickInterval");
    this.blockNumAdapter.c(writer, ad.clickInterval);
    writer.l();
  }

  // Rethrows any throwable, checked or not, without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to the type variable is erased and checks nothing, so the original throwable
    // propagates; the call site's throw only satisfies the compiler, since this never returns.
    throw (T) thrown;
  }
}
