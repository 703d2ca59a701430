/*
 * Immutable value holding one server's ip, city and usage strings, with value equality, a matching
 * hash and a readable toString. Moshi reads and writes it through ServerJsonAdapter.
 */
package com.prirobex.selrilix.backend;

import com.squareup.moshi.JsonClass;

import java.util.Objects;

@JsonClass(generateAdapter = true)
public final class Server {
    public final String ip;
    public final String city;
    public final String usage;

    public Server(String ip, String city, String usage) {
        this.ip = ip;
        this.city = city;
        this.usage = usage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Server)) {
            return false;
        }
        Server server = (Server) o;
        return Objects.equals(ip, server.ip)
                && Objects.equals(city, server.city)
                && Objects.equals(usage, server.usage);
    }

    @Override
    public int hashCode() {
        // The hash folds the fields in order with multiplier 31, counting null as 0. For example,
        // ip hash 1, a null city and usage hash 2 give (1*31+0)*31+2 = 963.
        int result = (ip != null ? ip.hashCode() : 0) * 31;
        result = (result + (city != null ? city.hashCode() : 0)) * 31;
        return result + (usage != null ? usage.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Server(ip=" + ip + ", city=" + city + ", usage=" + usage + ")";
    }
}
