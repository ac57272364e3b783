/*
 * Process-wide registry reached through its single instance. createArena replaces any arena
 * already stored under the same key, and an arena takes itself out through its release.
 */
package com.zenrelin.arena

/**
 * The native arenas open now, by key (the loader's ad view).
 */
class NativeArenaManager private constructor() {

    private val arenas = mutableMapOf<String, NativeArena>()

    fun createArena(key: String, biddingEnabled: Boolean, requestTimeout: Long): NativeArena {
        val arena = NativeArena(key, biddingEnabled, requestTimeout)
        arenas[key] = arena
        return arena
    }

    fun getArena(key: String): NativeArena? = arenas[key]

    fun removeArena(key: String) {
        arenas.remove(key)
    }

    companion object {
        private val instance = NativeArenaManager()

        @JvmStatic
        fun getInstance(): NativeArenaManager = instance
    }
}
