/*
 * Shows installed apps in a RecyclerView. Each row is inflated from the item layout and bound to
 * an AppItem's icon, label and selection state. Taps go to the callback given at construction.
 * Rows are diffed with AppDiffCallback, so a submitted list rebinds only rows whose package or
 * selection changed. Each holder keeps the item it last bound, so its click listener, set once
 * when the holder is made, reports that row's item.
 */
package app.apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.prirobex.selrilix.R;

import app.ui.binding.CardItemBinding;

import androidx.recyclerview.widget.ListAdapter;

import kotlin.jvm.functions.Function1;
import l.r.b.i_2;

public final class AppListAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    AppViewHolder holder = (AppViewHolder) viewHolder;
    i_2.e(holder, "holder");
    // The item is stored on the holder before any view is filled, so a tap reports the item at
    // this position and not one from an earlier use of a recycled holder.
    Object item = getItem(position);
    i_2.d(item, "getItem(position)");
    AppItem appItem = (AppItem) item;
    i_2.e(appItem, "item");
    holder.item = appItem;
    // The icon and label are loaded through the package manager of the row's own context on every
    // bind.
    final Context context = holder.binding.root.getContext();
    i_2.d(context, "binding.root.context");
    PackageManager pm = context.getPackageManager();
    holder.binding.iconView.setImageDrawable(appItem.appInfo.loadIcon(pm));
    TextView nameView = holder.binding.nameText;
    i_2.d(nameView, "binding.appName");
    nameView.setText(appItem.appInfo.loadLabel(pm));
    // The select view's selected state follows the item flag on each bind.
    holder.binding.selectView.setSelected(appItem.isSelected);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    i_2.e(parent, "parent");
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_app, parent, false);
    // Id reported when a required child view is missing
    int missingId = R.id.app_icon;
    // missingId is moved ahead before each lookup, so if a view is absent, the exception below
    // names the first one not found.
    ShapeableImageView appIcon = (ShapeableImageView) view.findViewById(R.id.app_icon);
    if (appIcon != null) {
      missingId = R.id.app_name;
      MaterialTextView appName = (MaterialTextView) view.findViewById(R.id.app_name);
      if (appName != null) {
        missingId = R.id.select_icon;
        ShapeableImageView selectIcon = (ShapeableImageView) view.findViewById(R.id.select_icon);
        if (selectIcon != null) {
          final CardItemBinding v =
              new CardItemBinding((ConstraintLayout) view, appIcon, appName, selectIcon);
          i_2.d(v, "ItemAppBinding.inflate(L….context), parent, false)");
          return new AppViewHolder(v, onItemClick);
        }
      }
    }
    // Reached only when a lookup returned null; e.g. a layout without the name view gives a
    // message naming app_name.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * The same click callback is handed to every holder this adapter creates.
   */
  public final Function1<AppItem, kotlin.Unit> onItemClick;

  public AppListAdapter(Function1<? super AppItem, kotlin.Unit> onItemClick) {
    // The shared diff callback makes list updates compare rows by package name and contents by
    // selection.
    super(AppDiffCallback.INSTANCE);
    i_2.e(onItemClick, "onItemClick");
    this.onItemClick = (Function1<AppItem, kotlin.Unit>) onItemClick;
  }
  public static final class AppViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null until the holder is first bound; each bind replaces it, and the click listener reads
     * it.
     */
    public AppItem item;

    public final CardItemBinding binding;

    public final Function1<AppItem, kotlin.Unit> onItemClick;

    public AppViewHolder(CardItemBinding binding, Function1<? super AppItem, kotlin.Unit> onItemClick) {
      super(binding.root);
      i_2.e(binding, "binding");
      i_2.e(onItemClick, "onItemClick");
      this.binding = binding;
      this.onItemClick = (Function1<AppItem, kotlin.Unit>) onItemClick;
      binding.root.setOnClickListener(new View.OnClickListener() {

        // Reads the item when the tap happens, so a recycled holder reports what it was last bound
        // to; with no item bound yet, the null branch throws.
        @Override public final void onClick(View it) {
          Function1<AppItem, kotlin.Unit> callback = AppViewHolder.this.onItemClick;
          final AppItem current = item;
          if (current == null) {
            i_2.k("item");
            throw null;
          }

          callback.invoke(current);
        }
      });
    }
  }
}
