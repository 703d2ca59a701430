/*
 * Immutable value for one server group: a country, a procType string and two lists of Server named
 * useServerList and unUseServerList. Equality and hashing cover all four fields, and the list
 * comparison relies on Server's own equals and hashCode. Moshi reads and writes it through
 * ServerSetJsonAdapter.
 */
package com.prirobex.selrilix.backend;

import com.squareup.moshi.JsonClass;

import java.util.List;
import java.util.Objects;

@JsonClass(generateAdapter = true)
public final class ServerSet {
    public final String country;
    public final String procType;
    public final List<Server> useServerList;
    public final List<Server> unUseServerList;

    public ServerSet(String country, String procType, List<Server> useServerList, List<Server> unUseServerList) {
        this.country = country;
        this.procType = procType;
        // The lists are stored as given, with no copy here, so later changes made through the
        // caller's list show up here and alter hashCode.
        this.useServerList = useServerList;
        this.unUseServerList = unUseServerList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServerSet)) {
            return false;
        }
        ServerSet set = (ServerSet) o;
        return Objects.equals(country, set.country)
                && Objects.equals(procType, set.procType)
                && Objects.equals(useServerList, set.useServerList)
                && Objects.equals(unUseServerList, set.unUseServerList);
    }

    @Override
    public int hashCode() {
        // Uses the same fold as Server.hashCode: fields in order, each step times 31, null as 0.
        int result = (country != null ? country.hashCode() : 0) * 31;
        result = (result + (procType != null ? procType.hashCode() : 0)) * 31;
        result = (result + (useServerList != null ? useServerList.hashCode() : 0)) * 31;
        return result + (unUseServerList != null ? unUseServerList.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ServerSet(country=" + country + ", procType=" + procType + ", useServerList="
                + useServerList + ", unUseServerList=" + unUseServerList + ")";
    }
}
