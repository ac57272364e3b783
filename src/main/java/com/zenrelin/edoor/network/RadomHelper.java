/*
 * Returns a random points value from a ten-entry table: 1 comes out 6 times in 10, and 2 and 5
 * each 2 times in 10.
 */
package com.zenrelin.edoor.network;

import java.util.Random;

public class RadomHelper {

    /**
     * @内容说明：随机数数组
     */
    private static int[] intstr = {1, 5, 1,1,2,1,2,1,5,1};

    /**
     * @内容说明：获取随机掉落积分
     */
    public static int getRadomPoints() {
         Random  radom = new Random();
        int i = radom.nextInt(10);
        return intstr[i];
    }

}
