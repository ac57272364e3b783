/*
 * Drives the app from a cold start to the main screen twice, first through the navigation pages
 * and then through the login-image screen, using NativeUi to settle the looper and to follow each
 * started activity. It then checks the main screen's four tabs and switches the community through
 * two levels of SelectAreaActivity. The second start reuses whatever the first start left behind,
 * so the two halves must run in this order within one test. The class runs with the RealTabHost
 * shadows named in its Config.
 */
package com.zenrelin.edoor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.LoginImgActivity;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.activity.NavigationActivity;
import com.zenrelin.edoor.ui.activity.SelectAreaActivity;
import com.zenrelin.edoor.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.NativeUi;
import testing.RealTabHost;

/**
 * The first start shows the navigation pages, a later start the login-image ad; the main
 * screen has its four tabs, and its header switches the community.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class WelcomeToMainTest {

    @Test
    public void navigationPagesThenAdThenMainTabsAndCommunitySwitch() throws Exception {
        // The same call NuiRun.login starts with; here it comes before any screen is built, and
        // nothing resets the state again before the second start below.
        NativeUi.fresh();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        NativeUi.settle();
        // follow is only reached after a settle and an idleFor(1), so the welcome screen's next
        // screen is expected to have been started by then.
        NativeUi.idleFor(1);
        NavigationActivity navigation = NativeUi.follow(welcome, NavigationActivity.class);
        View enter = navigation.findViewById(R.id.tvEnter);
        // The enter button stays hidden on the first pages; moving the pager to item 3 (the fourth
        // page) is what makes it visible.
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) navigation.findViewById(R.id.vpNavigationImg)).setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        // The result is not kept, because the second start below builds a new WelcomeActivity.
        NativeUi.follow(navigation, MainActivity.class);

        // a later start: the server has a login image, shown before the main screen
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        NativeUi.settle();
        NativeUi.idleFor(1);
        LoginImgActivity ad = NativeUi.follow(welcome, LoginImgActivity.class);
        NativeUi.settle();
        // The login-image screen gets a longer idle (2 against 1) before it is expected to have
        // started MainActivity.
        NativeUi.idleFor(2);
        MainActivity main = NativeUi.follow(ad, MainActivity.class);
        NativeUi.settle();

        // mFragmentTabhost and mTvTopic are read as fields of MainActivity, so renaming or hiding
        // them breaks this test.
        TabWidget tabs = main.mFragmentTabhost.getTabWidget();
        String[] names = {"开门", "发现", "商城", "我的"};
        for (int i = 0; i < names.length; i++) {
            // Each tab's label must equal its entry in names, and clicking tab i must make that
            // same string the current tag; labels and tags therefore coincide, for example index 1
            // gives "发现" for both.
            assertEquals(names[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getText());
            tabs.getChildTabViewAt(i).performClick();
            NativeUi.settle();
            assertEquals(names[i], main.mFragmentTabhost.getCurrentTabTag());
        }
        // The topic before any switch, taken from the signed-out default.
        assertEquals("默认社区", main.mTvTopic.getText().toString());

        // the header's area button: city, then community, and the main screen shows it
        main.findViewById(R.id.btn_right_button).performClick();
        SelectAreaActivity cities = NativeUi.follow(main, SelectAreaActivity.class);
        NativeUi.settle();
        // pick chooses the city row by its text, and the picker then starts a second
        // SelectAreaActivity for that city's communities.
        SelectAreaActivity communities = NativeUi.follow(NativeUi.pick(cities, "深圳市"), SelectAreaActivity.class);
        NativeUi.settle();
        // main is reassigned because choosing the community leads to a new MainActivity, and only
        // that instance shows the new topic.
        main = NativeUi.follow(NativeUi.pick(communities, "阳光花园"), MainActivity.class);
        assertEquals("阳光花园", main.mTvTopic.getText().toString());
    }
}
