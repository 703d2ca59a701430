package com.prirobex.selrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.prirobex.selrilix.R;

import app.ui.binding.HomeBinding;

/**
 * The connected screen's views under the names ConnectedActivity reads. They are bound through
 * HomeBinding, whose views are this screen's: mainLayout is the ad container, cardView the rating
 * card, contentGroup the speed group.
 */
public final class ActivityConnectedBinding {
    public final ConstraintLayout root;
    public final AppCompatImageButton backButton;
    public final ShapeableImageView countryIcon;
    public final MaterialTextView countryName;
    public final MaterialTextView durationText;
    public final Group speedGroup;
    public final MaterialTextView downText;
    public final MaterialTextView upText;
    public final WebView webView;
    public final ConstraintLayout adContainer;
    public final MaterialCardView ratingCard;

    public ActivityConnectedBinding(HomeBinding home) {
        this.root = home.root;
        this.backButton = home.backButton;
        this.countryIcon = home.iconView;
        this.countryName = home.titleText;
        this.durationText = home.statusText;
        this.speedGroup = home.contentGroup;
        this.downText = home.detailText;
        this.upText = home.footerText;
        this.webView = home.webView;
        this.adContainer = home.mainLayout;
        this.ratingCard = home.cardView;
    }

    public static ActivityConnectedBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_connected, null, false);
        // HomeBinding keeps only the views passed here; the other places stay null.
        return new ActivityConnectedBinding(new HomeBinding((ConstraintLayout) root,
            requireView(root, R.id.ad_container), requireView(root, R.id.back_button), null,
            requireView(root, R.id.country_icon), requireView(root, R.id.country_name), null, null,
            requireView(root, R.id.duration_text), null, requireView(root, R.id.down_text), null,
            null, requireView(root, R.id.rating_card), null,
            requireView(root, R.id.speed_group), null, null,
            null, requireView(root, R.id.up_text), requireView(root, R.id.web_view)));
    }

    // A layout without a required view fails with that view's resource name.
    @SuppressWarnings("unchecked")
    static <T extends View> T requireView(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
