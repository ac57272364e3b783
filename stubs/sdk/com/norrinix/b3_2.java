// Stand-in for the Norrinix/Reaper ads SDK: b3_2 (an obfuscated name kept as the tree calls it),
// the SDK's network settings: o0 is the connect timeout in milliseconds.
package com.norrinix;

public final class b3_2 {
    public static int o0 = 10000;

    private b3_2() {
    }
}
