/*
 * Plain mutable record of one server's country code, address, protocol, port, latency and load,
 * where latency and load stay strings that callers parse themselves.
 */
package app.vpn.model;

public class ServerInfo {
    public String countryCode;

    public String ip;

    public String protocol;

    public int port;
    public String latency;

    public String name;
    public String load;


    public ServerInfo(String countryCode, String name, String load,String domain, Object domain1, String ip, int port, String latency) {
        this.countryCode = countryCode;
        this.ip = domain;
        this.protocol = ip;
        this.port = port;
        this.latency = latency;
        this.name = name;
        this.load = load;
    }
}
