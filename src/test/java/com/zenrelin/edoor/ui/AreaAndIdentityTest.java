/*
 * Drives a half-registered user through the resident sign-up with Robolectric, against the stub
 * server that NativeUi.fresh() returns. The first test goes from the me tab through three levels
 * of SelectAreaActivityTwo (city, community, building) into Identity1Activity, then through
 * Identity2Activity, where an owner's phone and the SMS code the server issued make the user an
 * authenticated resident. The second test rebuilds each picker's lower level from the intent
 * alone, with its static city cleared, and checks that the community list still loads.
 */
package com.zenrelin.edoor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.functionalmodule.RegisterModuleHelper;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.activity.SelectAreaActivity;
import com.zenrelin.edoor.ui.activity.SelectAreaActivityTwo;
import com.zenrelin.edoor.ui.activity.my.Identity1Activity;
import com.zenrelin.edoor.ui.activity.my.Identity2Activity;
import com.zenrelin.stubserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.NativeUi;
import testing.RealTabHost;

/**
 * A newly registered user picks city, community and building, and the house owner's SMS code
 * makes them a resident of that community.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AreaAndIdentityTest {

    @Test
    public void selectCityCommunityBuildingThenOwnerCodeMakesAResident() throws Exception {
        AppServer server = NativeUi.fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // RegisterModuleHelper registers the phone straight away, skipping the form; the empty
        // last argument is passed as is.
        new RegisterModuleHelper(main, "13900000026", "pass26", "").register();
        NativeUi.waitFor(AppContext::isLogin);
        // A half-registered user has an account but no community yet, which is why the identity
        // flow is reachable from the me tab.
        assertTrue(AppContext.isHalfRegisterUser());
        main = NativeUi.follow(main, MainActivity.class);
        main.mFragmentTabhost.setCurrentTab(3);
        NativeUi.settle();
        ((GridView) main.findViewById(R.id.dragGridView)).performItemClick(null, 0, 0);
        Identity1Activity identity1 = NativeUi.follow(main, Identity1Activity.class);

        identity1.findViewById(R.id.tv_register_house_city).performClick();
        // The request code is peeked rather than taken, so the started intent stays for follow,
        // and the code can be replayed later through callOnActivityResult.
        int requestCode = shadowOf(identity1).peekNextStartedActivityForResult().requestCode;
        SelectAreaActivityTwo cities = NativeUi.follow(identity1, SelectAreaActivityTwo.class);
        NativeUi.settle();
        // Each pick starts the next level, so each picker is followed from the one before it, with
        // a settle in between so the level's list can load.
        SelectAreaActivityTwo communities = NativeUi.follow(NativeUi.pick(cities, "深圳市"), SelectAreaActivityTwo.class);
        NativeUi.settle();
        SelectAreaActivityTwo buildings = NativeUi.follow(NativeUi.pick(communities, "幸福里小区"), SelectAreaActivityTwo.class);
        NativeUi.settle();
        NativeUi.pick(buildings, "1栋");
        // Picking the building must finish the first picker too, so the whole chain closes back to
        // Identity1Activity.
        assertTrue(cities.isFinishing());
        // The result is delivered as RESULT_CANCELED with no data, yet both fields must be filled.
        // So the chosen community and building have to reach Identity1Activity by some path other
        // than the result intent.
        shadowOf(identity1).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("幸福里小区", ((TextView) identity1.findViewById(R.id.tv_register_house_community)).getText().toString());
        assertEquals("1栋", ((TextView) identity1.findViewById(R.id.tv_register_house_building)).getText().toString());

        identity1.onNextClick(null);
        Identity2Activity identity2 = NativeUi.follow(identity1, Identity2Activity.class);
        ((EditText) identity2.findViewById(R.id.et_register_account_owner_phone_0)).setText("13800000000");
        identity2.onGetVerificationCode(null);
        NativeUi.waitFor(() -> "验证码获取成功".equals(NativeUi.toast()));
        ((EditText) identity2.findViewById(R.id.et_register_account_verification_code)).setText(server.smsCode("13800000000"));
        identity2.onNextClick(null);
        // Once the owner's code is accepted, the user turns from half-registered into
        // authenticated.
        NativeUi.waitFor(AppContext::isAuthenticateUser);
        assertTrue(AppContext.isAuthenticateUser());
        assertEquals("幸福里小区", AppContext.currentCommunityName);
        // The main screen's topic title must follow the new community through the static
        // MainActivity.instance.
        assertEquals("幸福里小区", MainActivity.instance.mTvTopic.getText().toString());
    }

    @Test
    public void anAreaPickerRecreatedWithoutItsCityListsTheCommunities() throws Exception {
        NativeUi.fresh();
        // The city level is left for the community level; the process dies and the community
        // level is created again from its intent, with the static city gone.
        SelectAreaActivityTwo cities = Robolectric.buildActivity(SelectAreaActivityTwo.class,
                new Intent().putExtra("area_type", 3).putExtra("area_level", 3)).setup().get();
        NativeUi.settle();
        // getNextStartedActivity takes the exact intent the city pick produced, so the recreated
        // community level gets the same extras a real restart would.
        Intent next = shadowOf(NativeUi.pick(cities, "深圳市")).getNextStartedActivity();
        SelectAreaActivityTwo.city = null;
        SelectAreaActivityTwo communities = Robolectric.buildActivity(SelectAreaActivityTwo.class, next).setup().get();
        NativeUi.settle();
        // There is no assertion: the check is that picking the community from the rebuilt list
        // completes without throwing.
        NativeUi.pick(communities, "幸福里小区");

        // The same for the picker the main screen's community button opens.
        SelectAreaActivity mainCities = Robolectric.buildActivity(SelectAreaActivity.class,
                new Intent().putExtra("area_type", 3).putExtra("area_level", 2)).setup().get();
        NativeUi.settle();
        next = shadowOf(NativeUi.pick(mainCities, "深圳市")).getNextStartedActivity();
        SelectAreaActivity.city = null;
        SelectAreaActivity mainCommunities = Robolectric.buildActivity(SelectAreaActivity.class, next).setup().get();
        NativeUi.settle();
        NativeUi.pick(mainCommunities, "幸福里小区");
    }
}
