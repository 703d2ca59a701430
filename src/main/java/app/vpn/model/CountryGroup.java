/*
 * Node group for one country that also carries the country code and a flag drawable resource ID.
 */
package app.vpn.model;

import java.util.List;

public class CountryGroup extends NodeGroup<ServerInfo> {
    public int flagResId;
    public String countryCode;

    public CountryGroup(String title, String countryCode, int flagResId, List<ServerInfo> nodes) {
        super(title, nodes);
        this.flagResId = flagResId;
        this.countryCode = countryCode;
    }
}
