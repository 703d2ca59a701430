/*
 * Holds one response's integer code, message and payload of type T in final fields, with
 * value-based equals, hashCode and toString; ApiResultJsonAdapter below builds it from JSON and
 * writes it back.
 */
package com.prirobex.selrilix.backend;

import com.squareup.moshi.JsonClass;

import l.r.b.i_2;

@JsonClass(generateAdapter = true)
public final class ApiResult<T> {
  public final int code;

  public final String message;

  public final T data;

  public ApiResult(int code, String message, T data) {
    this.code = code;
    this.message = message;
    this.data = data;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof ApiResult)) return false;
    ApiResult<?> that = (ApiResult<?>) other;
    return this.code == that.code
        && i_2.a(this.message, that.message)
        && i_2.a(this.data, that.data);
  }

  @Override
  public int hashCode() {
    // Uses the usual 31-multiplier hash with null counted as 0; for code 200 with null message and
    // data it gives 31 * (31 * 200) = 192200.
    int result = code;
    result = 31 * result + (message != null ? message.hashCode() : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ApiResult(code=" + code + ", message=" + message + ", data=" + data + ")";
  }
}
