/*
 * Lists navigation entries in a RecyclerView. Each row shows a NavItem's title and icon resource,
 * and a tap passes the row's item to the callback given at construction. Updates are diffed with
 * NavDiffCallback, which identifies rows by title. Each holder keeps its last bound item for the
 * click listener, which is set once when the holder is created.
 */
package app.home.flow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.prirobex.selrilix.R;

import app.ui.binding.AvatarItemBinding;

import androidx.recyclerview.widget.ListAdapter;

import kotlin.jvm.functions.Function1;
import l.r.b.i_2;

public final class NavAdapter extends ListAdapter {

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    NavViewHolder holder = (NavViewHolder) viewHolder;
    i_2.e(holder, "holder");
    Object item = getItem(position);
    i_2.d(item, "getItem(position)");
    NavItem navItem = (NavItem) item;
    i_2.e(navItem, "item");
    // The item is stored before the views are filled, so the click listener reports this row's
    // item after recycling.
    holder.item = navItem;
    TextView nameView = holder.binding.nameText;
    i_2.d(nameView, "binding.navName");
    nameView.setText(navItem.title);
    // iconRes must be a valid drawable resource id, because setImageResource loads it on every
    // bind.
    holder.binding.iconView.setImageResource(navItem.iconRes);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    i_2.e(parent, "parent");
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_nav, parent, false);
    // Id reported when a required child view is missing
    int missingId = R.id.nav_icon;
    // missingId is moved ahead before each lookup, so the exception below names the first child
    // not found in the inflated row.
    ShapeableImageView navIcon = (ShapeableImageView) view.findViewById(R.id.nav_icon);
    if (navIcon != null) {
      missingId = R.id.nav_name;
      MaterialTextView navName = (MaterialTextView) view.findViewById(R.id.nav_name);
      if (navName != null) {
        final AvatarItemBinding v =
            new AvatarItemBinding((ConstraintLayout) view, navIcon, navName);
        i_2.d(v, "ItemNavBinding.inflate(L….context), parent, false)");
        return new NavViewHolder(v, onNavClick);
      }
    }
    // Reached only when a lookup fails; e.g. a row without nav_name reports that id's resource
    // name.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public final Function1<NavItem, kotlin.Unit> onNavClick;
  /**
   * Keeps the callback that onCreateViewHolder passes to every holder it makes.
   */
  public NavAdapter(Function1<? super NavItem, kotlin.Unit> onNavClick) {
    super(NavDiffCallback.INSTANCE);
    i_2.e(onNavClick, "onNavClick");
    this.onNavClick = (Function1<NavItem, kotlin.Unit>) onNavClick;
  }

  public static final class NavViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null until the first bind; each later bind replaces it.
     */
    public NavItem item;

    public final AvatarItemBinding binding;

    public NavViewHolder(AvatarItemBinding binding, Function1<? super NavItem, kotlin.Unit> onNavClick) {
      super(binding.root);
      i_2.e(binding, "binding");
      i_2.e(onNavClick, "onNavClick");
      this.binding = binding;
      binding.root.setOnClickListener(new View.OnClickListener() {

        // Uses the callback captured from the constructor; a tap before any bind reaches the null
        // branch and throws.
        @Override public final void onClick(View it) {
          final NavItem current = item;
          if (current == null) {
            i_2.k("item");
            throw null;
          }

          onNavClick.invoke(current);
        }
      });
    }
  }
}
