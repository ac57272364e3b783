package listener

/** Reply of VideoPlugin.registerAdClick ("adClickCallback"): whether Dart opened the ad. */
interface AdClickListener {
    fun onResult(result: Boolean)
}
