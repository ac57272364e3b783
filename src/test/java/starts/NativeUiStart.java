package starts;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TabWidget;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.LoginOrRegisterActivity;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.activity.NavigationActivity;
import com.zenrelin.edoor.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.NativeUi;
import testing.RealTabHost;
import testing.TestServer;

/**
 * Starts the native UI at its launcher WelcomeActivity, with the app server replacement, and
 * follows a first start: the navigation pages, swiped through, their enter button, the main screen,
 * its login with the server's seeded account, then the main screen's four tabs. Prints the texts
 * of each screen and tab. Run: mvn -B test -Dtest=NativeUiStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class NativeUiStart {

    @Test
    public void start() throws Exception {
        System.out.println("app server: " + TestServer.app().baseUrl());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screen.print("welcome", welcome);
        NativeUi.settle();
        NativeUi.idleFor(1);

        NavigationActivity navigation = NativeUi.follow(welcome, NavigationActivity.class);
        ViewPager pages = navigation.findViewById(R.id.vpNavigationImg);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i);
            Screen.print("navigation page " + (i + 1), navigation);
        }
        navigation.findViewById(R.id.tvEnter).performClick();

        MainActivity main = NativeUi.follow(navigation, MainActivity.class);
        NativeUi.settle();
        Screen.print("main, not logged in", main);

        // the open-door tab's login button, with the server's seeded account
        main.findViewById(R.id.tvOpendoorLoginOrRegister).performClick();
        LoginOrRegisterActivity login = NativeUi.follow(main, LoginOrRegisterActivity.class);
        ((EditText) login.findViewById(R.id.etLoginPhone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("123456");
        Screen.print("login", login);
        login.findViewById(R.id.tvLogin).performClick();
        NativeUi.waitFor(AppContext::isLogin);
        main = NativeUi.follow(login, MainActivity.class);
        NativeUi.settle();
        TabWidget tabs = main.mFragmentTabhost.getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getChildTabViewAt(i).performClick();
            NativeUi.settle();
            Screen.print("main, tab " + main.mFragmentTabhost.getCurrentTabTag(), main);
        }
        assertEquals(4, tabs.getTabCount());
    }
}
