/*
 * A singleton function object; each invocation returns a newly constructed BeiYeSdkManager.
 */
package com.zenrelin.unionad.beiye

object BeiYeSdkManagerInstanceFactory : () -> BeiYeSdkManager {

        override fun invoke(): BeiYeSdkManager = BeiYeSdkManager()
}
