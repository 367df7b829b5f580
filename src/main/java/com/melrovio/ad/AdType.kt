/*
 * The kinds of ad the game shows: the cold-start splash and the ones AdManager loads into
 * GameActivity's containers.
 */
package com.melrovio.ad

enum class AdType {
    SPLASH,
    BANNER,
    DIALOGUE,
    INTERSTITIAL,
    REWARD,
}
