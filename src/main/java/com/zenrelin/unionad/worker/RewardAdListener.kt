package com.zenrelin.unionad.worker

/**
 * Listener of reward.RewardVideoWorker (Flutter's loadRewardVideoAd); onAdRewardEffective tells the
 * reward is earned.
 */
interface RewardAdListener : AdEventListener
