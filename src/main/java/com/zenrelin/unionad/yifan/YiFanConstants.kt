/*
 * Holds a single compile-time DEBUG flag, set to false.
 */
package com.zenrelin.unionad.yifan

class YiFanConstants {
    companion object {
        const val DEBUG = false
    }
}
