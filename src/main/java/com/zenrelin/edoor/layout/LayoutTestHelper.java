/*
 * Holds two layout switches. The first is fixed to false. The second reports whether the screen
 * size from ScreenUtil is below 4.26.
 */
package com.zenrelin.edoor.layout;

import android.view.View;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.util.ScreenUtil;

public class  LayoutTestHelper
{
    /**
     * Always returns false, because the local flag is never changed.
     */
    public static boolean TScoresExchangeActivity()
    {
        boolean bIsTest=false;
        return bIsTest;
    }

    private static View out;
    private static View view;
    private static View in;
    public static boolean ScreenSize()
    {
        return	ScreenUtil.getScreenSize(AppContext.getAppContext())<4.26f;

    }

}
