/*
 * Pairs a title with a list of nodes of any type.
 */
package app.vpn.model;

import java.util.List;

public class NodeGroup<T> {
    public String title;
    public List<T> nodes;

    public NodeGroup(String title, List<T> nodes) {
        this.title = title;
        this.nodes = nodes;
    }
}
