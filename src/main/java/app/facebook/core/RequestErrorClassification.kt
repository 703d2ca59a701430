/*
 * Groups request errors into three maps of error code to an optional set of subcodes (other,
 * transient and login-recoverable), plus domain, category and type strings. getInstance lazily
 * builds and caches the result of buildDefault under a lock, so callers share one instance.
 * parseItems turns a JSON object's items array into such a map.
 */
package app.facebook.core

import org.json.JSONArray
import org.json.JSONObject

/**
 * Classification of request errors, with a lazily built default instance.
 */
class RequestErrorClassification(
    val otherErrors: Map<Int, Set<Int?>?>?,
    val transientErrors: Map<Int, Set<Int?>?>?,
    val loginRecoverableErrors: Map<Int, Set<Int?>?>?,
    val domain: String?,
    val category: String?,
    val type: String?
) {

    companion object {
        /**
         * Assigned only inside the synchronized getInstance, so it is set at most once.
         */
        private var instance: RequestErrorClassification? = null

        @Synchronized
        fun getInstance(): RequestErrorClassification {
            if (instance == null) {
                instance = buildDefault()
            }
            return instance as RequestErrorClassification
        }

        /**
         * @return The default error classification
         */
        fun buildDefault(): RequestErrorClassification {
            val transientErrors: MutableMap<Int, Set<Int?>?> = HashMap()
            // Each default code maps to null, so no subcode set is given. otherErrors and the
            // three strings stay null.
            transientErrors[2] = null
            transientErrors[4] = null
            transientErrors[9] = null
            transientErrors[17] = null
            transientErrors[341] = null
            val loginRecoverableErrors: MutableMap<Int, Set<Int?>?> = HashMap()
            loginRecoverableErrors[102] = null
            loginRecoverableErrors[190] = null
            loginRecoverableErrors[412] = null
            return RequestErrorClassification(null, transientErrors, loginRecoverableErrors, null, null, null)
        }

        /**
         * Returns null when items is absent or empty. Entries that are not objects, or whose code
         * is 0 or missing, are skipped, and subcodes of 0 are dropped. An absent or empty subcodes
         * array stores null, but one holding only zeros stores an empty set. Example:
         * [{code:1,subcodes:[0,5]},{code:0}] gives {1:{5}}.
         */
        fun parseItems(errorClassificationJSON: JSONObject): Map<Int, Set<Int?>?>? {
            val items = errorClassificationJSON.optJSONArray("items") ?: return null
            if (items.length() == 0) {
                return null
            }
            val result: MutableMap<Int, Set<Int?>?> = HashMap()
            for (i in 0 until items.length()) {
                val item = items.optJSONObject(i) ?: continue
                val code = item.optInt("code")
                if (code == 0) {
                    continue
                }
                val subcodesJSON: JSONArray? = item.optJSONArray("subcodes")
                var subcodes: MutableSet<Int?>? = null
                if (subcodesJSON != null && subcodesJSON.length() > 0) {
                    subcodes = HashSet()
                    for (j in 0 until subcodesJSON.length()) {
                        val subcode = subcodesJSON.optInt(j)
                        if (subcode == 0) {
                            continue
                        }
                        subcodes.add(subcode)
                    }
                }
                // A repeated code overwrites the earlier entry.
                result[code] = subcodes
            }
            return result
        }
    }
}
