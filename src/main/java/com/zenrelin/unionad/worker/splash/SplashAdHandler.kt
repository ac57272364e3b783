package com.zenrelin.unionad.worker.splash

import com.zenrelin.unionad.worker.AdSource

/**
 * 开屏广告 of the "fill" generation of managers.
 */
interface SplashAdHandler : AdSource
