package com.zenrelin.unionad.yifan.ad

/** The YiFan splash manager under the name SplashAdWorker uses. */
typealias YiFanSplashAdManager = SplashAdManager
