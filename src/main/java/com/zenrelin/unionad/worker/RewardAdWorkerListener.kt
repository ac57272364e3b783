package com.zenrelin.unionad.worker

/**
 * AdWorkerListener of the reward video worker; onRewardVerify tells the reward is earned.
 */
interface RewardAdWorkerListener : AdWorkerListener
