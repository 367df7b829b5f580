/*
 * App-wide settings. isReviewing tells whether the app is under store review: the system property
 * "qmck.reviewing" set to "true" turns it on; it is off as shipped.
 */
package com.melrovio.game

object GameApp {
    @JvmStatic
    fun isReviewing(): Boolean = System.getProperty("qmck.reviewing") == "true"
}
