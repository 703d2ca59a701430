/*
 * Each navigation entry is a singleton that pairs a display title with a drawable resource, and
 * the companion list holds all six in a fixed order.
 */
package app.home.flow

import androidx.annotation.DrawableRes
import com.prirobex.selrilix.R

sealed class NavItem(@JvmField val title: String, @JvmField @DrawableRes val iconRes: Int) {
    object MemberItem : NavItem("Member", R.drawable.ic_member_nor)

    object AppsItem : NavItem("Apps use", R.drawable.ic_app_nor)

    object PrivacyItem : NavItem("Privacy", R.drawable.ic_suo_nor)

    object SuggestItem : NavItem("Suggest", R.drawable.ic_xin_nor)

    object LikeUsItem : NavItem("Like Us", R.drawable.ic_like_nor)

    object SettingItem : NavItem("Setting", R.drawable.ic_setting_nor)

    companion object {
        /**
         * The list is written out by hand rather than built from the sealed hierarchy, so any new
         * entry must also be added here.
         */
        val items = listOf(MemberItem, AppsItem, PrivacyItem, SuggestItem, LikeUsItem, SettingItem)
    }
}
