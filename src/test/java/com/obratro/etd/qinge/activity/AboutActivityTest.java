/*
 * Signs in a new account, opens the main screen and picks nav_about from the drawer, then checks
 * that AboutActivity was started, that its WebView loaded an existing, non-empty asset, and that
 * progress callbacks update the progress bar and hide it at 100.
 */
package com.obratro.etd.qinge.activity;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.TestSupport;
import com.obratro.etd.qinge.widget.WebViewProgressBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, opened from the drawer: its page in a WebView, load progress shown above it. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Test
    public void aboutFromTheDrawer() throws Exception {
        TestSupport.signInAfresh("about");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        // getNextStartedActivity hands back the intent the menu action started, which is then used
        // to build AboutActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        WebView web = (WebView) about.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        InputStream page = about.getAssets().open(url.substring("file:///android_asset/".length()));
        // read() returns -1 at once for an empty file, so this proves at least one byte.
        assertTrue(page.read() >= 0);
        page.close();

        WebViewProgressBar bar = (WebViewProgressBar) about.findViewById(R.id.progress_bar);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        // The bar keeps progress in a private field, read by reflection; assertEquals compares
        // boxed values, so 40 matches only an Integer.
        Field progress = WebViewProgressBar.class.getDeclaredField("progress");
        progress.setAccessible(true);
        assertEquals(40, progress.get(bar));
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        controller.pause().stop().destroy();
    }
}
