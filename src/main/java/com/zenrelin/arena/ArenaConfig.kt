package com.zenrelin.arena

/**
 * 竞价场配置: the ad slot the arena bids for.
 */
class ArenaConfig(val adId: String)
