package app.nodelist.expandable;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import app.vpn.model.NodeGroup;

import java.util.List;

/**
 * Base of the expandable lists: holds the groups and counts and returns groups and their nodes.
 * Subclasses draw the rows and keep the context themselves.
 */
public abstract class GroupedListAdapter<G extends NodeGroup<?>> extends BaseExpandableListAdapter {
    public List<G> groups;

    public GroupedListAdapter(Context context, List<G> groups) {
        this.groups = groups;
    }

    public int getGroupCount() {
        return groups.size();
    }

    // A group whose nodes list is null has no children.
    public int getChildrenCount(int groupPosition) {
        List<?> nodes = groups.get(groupPosition).nodes;
        return nodes != null ? nodes.size() : 0;
    }

    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).nodes.get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }
}
