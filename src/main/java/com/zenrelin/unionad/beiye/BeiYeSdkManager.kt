package com.zenrelin.unionad.beiye

/**
 * 倍业 (Mercury SDK) 渠道的管理: one shared instance, built by BeiYeSdkManagerInstanceFactory.
 */
class BeiYeSdkManager {
    companion object {
        val instance: BeiYeSdkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED, BeiYeSdkManagerInstanceFactory)
    }
}
