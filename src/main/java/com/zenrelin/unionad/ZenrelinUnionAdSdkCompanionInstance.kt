package com.zenrelin.unionad

/**
 * Every invoke builds a fresh ZenrelinUnionAdSdk; nothing is cached here.
 */
internal object ZenrelinUnionAdSdkCompanionInstance : Function0<ZenrelinUnionAdSdk> {
    override fun invoke(): ZenrelinUnionAdSdk {
        return ZenrelinUnionAdSdk()
    }
}
