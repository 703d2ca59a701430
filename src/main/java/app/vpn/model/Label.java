/*
 * Mutable holder for a single label string set at construction.
 */
package app.vpn.model;

public class Label {
    public String label;

    public Label(String label) {
        this.label = label;
    }
}
