package admanager

import com.zenrelin.unionad.worker.AdSource

/**
 * 激励视频广告 of one channel (YiFan) for reward.RewardVideoWorker.
 */
interface AdLifecycle : AdSource {
    fun show()
}
