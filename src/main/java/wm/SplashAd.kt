package wm

/** The Wangmai splash manager under the name SplashAdWorker uses. */
typealias SplashAd = app.splash.SplashAdManager
