/*
 * What the puzzle screens read from a puzzle: its number (id), question (title), the letter key of
 * the right option (answer) and its options.
 */
package com.bravavik.android.model

interface GameEntity {
    val id: Int
    val title: String
    val answer: String
    val options: List<Option>
}
