// Stand-in for the YiFan ads SDK: YFListUtils.
package com.yfanads.android.utils;

import java.util.Collection;

public final class YFListUtils {
    private YFListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
