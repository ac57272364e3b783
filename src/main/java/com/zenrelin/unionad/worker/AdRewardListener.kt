package com.zenrelin.unionad.worker

/**
 * Listener the reward video managers report to (onAdSuccess, onAdExposure, onReward, ...).
 */
interface AdRewardListener : AdEventListener
