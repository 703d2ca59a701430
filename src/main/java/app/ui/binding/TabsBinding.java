/*
 * Holds a tabbed screen's root, a TabLayout, a ViewPager2 and a nested ToolbarBinding as final
 * fields. The caller must bind the toolbar first and pass it as the second constructor argument.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabsBinding {
    public final ConstraintLayout root;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final ToolbarBinding toolbar;

    public TabsBinding(ConstraintLayout root, ToolbarBinding toolbar, TabLayout tabLayout, ViewPager2 viewPager) {
        this.root = root;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
