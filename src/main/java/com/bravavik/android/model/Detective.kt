/*
 * A famous detective: id (its index in MysteryData's list), name shown on the tag, a long
 * description (title) and the notable works (subtitle).
 */
package com.bravavik.android.model

class Detective(val id: Int, val name: String, val title: String, val subtitle: String)
