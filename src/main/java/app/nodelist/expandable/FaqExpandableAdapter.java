/*
 * Expandable list adapter for FAQ entries: each NodeGroup supplies a question as its group title,
 * and its Label nodes become answer rows. Rows are inflated once and their inner views are cached
 * in view tags, so recycled rows skip the lookups. The group's arrow image follows the expanded
 * state.
 */
package app.nodelist.expandable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirobex.selrilix.R;

import app.vpn.model.Label;
import app.vpn.model.NodeGroup;

import java.util.List;

public class FaqExpandableAdapter extends GroupedListAdapter<NodeGroup<Label>> {
    /**
     * The same list is handed to the superclass, and getGroupView and getChildView index into it
     * directly by position.
     */
    public List<NodeGroup<Label>> faqGroups;
    public Context context;

    public FaqExpandableAdapter(Context context, List<NodeGroup<Label>> faqGroups) {
        super(context, faqGroups);
        this.faqGroups = faqGroups;
        this.context = context;
    }

    /**
     * Answer rows report themselves as not selectable.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView contentView;
        // A recycled row carries its TextView in its single untagged tag, set when the row was
        // first inflated.
        if (convertView != null) {
            contentView = (TextView) convertView.getTag();
        } else {
            View itemView = LayoutInflater.from(context).inflate(com.prirobex.selrilix.R.layout.activity_faq_child_item, parent, false);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            // A layout without tv_content fails at once, with the resource name in the message,
            // rather than failing later on a null view.
            if (contentView == null) {
                String resourceName = itemView.getResources().getResourceName(R.id.tv_content);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            convertView = (ConstraintLayout) itemView;
            convertView.setTag(contentView);
        }

        // Despite the variable name, this is the answer text: the label of the child node at
        // childPosition.
        String title = faqGroups.get(groupPosition).nodes.get(childPosition).label;
        contentView.setText(title);
        return convertView;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView questionView;
        ImageView arrowView;
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(com.prirobex.selrilix.R.layout.activity_faq_group_item, parent, false);
            arrowView = (AppCompatImageView) itemView.findViewById(R.id.iv_move);
            if (arrowView == null) {
                String resourceName = itemView.getResources().getResourceName(R.id.iv_move);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            questionView = (TextView) itemView.findViewById(R.id.tv_question);
            if (questionView == null) {
                String resourceName = itemView.getResources().getResourceName(R.id.tv_question);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            convertView = (ConstraintLayout) itemView;
            // Two views are cached here, so they are stored under keyed tags using their own ids
            // rather than the single untagged tag that child rows use.
            convertView.setTag(R.id.tv_question, questionView);
            convertView.setTag(R.id.iv_move, arrowView);
        } else {
            questionView = (TextView) convertView.getTag(R.id.tv_question);
            arrowView = (ImageView) convertView.getTag(R.id.iv_move);
        }

        String title = faqGroups.get(groupPosition).title;
        questionView.setText(title);
        int imageId;
        // Collapsed groups show ic_nodelist_jiantou and expanded ones ic_nodelist_jiantou_sel; the
        // image is set on every bind, so a recycled row never keeps a stale arrow.
        if (!isExpanded) {
            imageId = R.drawable.ic_nodelist_jiantou;
        } else {
            imageId = R.drawable.ic_nodelist_jiantou_sel;
        }

        arrowView.setImageResource(imageId);
        return convertView;
    }
}
