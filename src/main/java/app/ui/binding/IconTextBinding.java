/*
 * Binds an icon and a text view inside a LinearLayout. bind() looks each up by id under the given
 * root and throws if either is absent, otherwise it constructs the binding. The constructor alone
 * just stores the two views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textview.MaterialTextView;

import org.strongswan.android.R;

/**
 * Binding class for icon text view components.
 */
public final class IconTextBinding {
  public final MaterialTextView text;

  public final AppCompatImageView icon;

  public IconTextBinding(
      LinearLayout rootView,
      AppCompatImageView icon,
      MaterialTextView text) {
    this.icon = icon;
    this.text = text;
  }

  public static IconTextBinding bind(View rootView) {
    // Id reported when a required view is missing
    int missingId = R.id.icon;
    AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(R.id.icon);
    if (icon != null) {
      // This is set before the text lookup, so the thrown message names the text id when the icon
      // was found but the text was not.
      missingId = R.id.text;
      MaterialTextView text = (MaterialTextView) rootView.findViewById(R.id.text);
      if (text != null) {
        return new IconTextBinding((LinearLayout) rootView, icon, text);
      }
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
