/*
 * Handles a tap on a navigation entry: it tests the item against each singleton NavItem case in
 * turn, runs that case's action, and then closes the drawers. The app manager and settings entries
 * open their activities. The privacy entry opens a web view with a title and an address passed as
 * extras. The suggest entry opens an email composer, and the like entry starts a coroutine.
 */
package app.home.flow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.prirobex.selrilix.ui.SettingActivity;
import com.prirobex.selrilix.ui.WebViewActivity;
import com.prirobex.selrilix.ui.app.AppManagerActivity;
import com.prirobex.selrilix.ui.home.MainActivity;

import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import l.r.b.i_2;

public final class NavItemClickHandler extends Lambda implements Function1 {

  @Override public Object invoke(Object item) {
    NavItem nav = (NavItem) item;
    i_2.e(nav, "nav");
    // Items are matched by equality with each singleton, so an entry that matches no branch runs
    // nothing but still closes the drawers.
    if (i_2.a(nav, NavItem.MemberItem.INSTANCE)) {
    } else if (i_2.a(nav, NavItem.AppsItem.INSTANCE)) {
      mainActivity.startActivity(new Intent(mainActivity, AppManagerActivity.class));
    } else if (i_2.a(nav, NavItem.PrivacyItem.INSTANCE)) {
      final Context context = mainActivity;
      i_2.e(context, "context");
      i_2.e("PRIVACY", "title");
      i_2.e("https://policy.example/privacy", "url");
      final Intent intent = new Intent(context, WebViewActivity.class);
      intent.putExtra("title", "PRIVACY");
      intent.putExtra("url", "https://policy.example/privacy");
      context.startActivity(intent);
    } else if (i_2.a(nav, NavItem.SuggestItem.INSTANCE)) {
      Objects.requireNonNull(mainActivity);
      Intent intent = new Intent(Intent.ACTION_SENDTO);
      intent.setData(Uri.parse("mailto:"));
      intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app-contact.example"});
      // resolveActivity returns null when no installed app handles mailto; a short toast is shown
      // instead of a launch.
      if (intent.resolveActivity(mainActivity.getPackageManager()) != null) {
        mainActivity.startActivity(intent);
      } else {
        Toast.makeText(mainActivity, "Email app not found", Toast.LENGTH_SHORT).show();
      }
    } else if (i_2.a(nav, NavItem.LikeUsItem.INSTANCE)) {

      // Launched in the activity's lifecycle scope, so the coroutine is cancelled when the
      // activity is destroyed.
      kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(mainActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
          (scope, continuation) -> new ReviewPromptCoroutine(mainActivity).run(continuation));
    } else if (i_2.a(nav, NavItem.SettingItem.INSTANCE)) {
      mainActivity.startActivity(new Intent(mainActivity, SettingActivity.class));
    }
    // Runs after every branch, including the one with an empty body.
    MainActivity.getBinding(mainActivity).drawerLayout.closeDrawers();
    return kotlin.Unit.INSTANCE;
  }

  public final MainActivity mainActivity;

  public NavItemClickHandler(MainActivity activity) {
    super(1);
    this.mainActivity = activity;
  }
}
