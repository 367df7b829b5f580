/*
 * A puzzle as MysteryData declares it: options, question, its number in the list (correctAnswer,
 * which counts 1 to 9 in list order) and the letter key of the right option. As a GameEntity its
 * id is that number and its title the question.
 */
package com.bravavik.android.model

class Puzzle(
    override val options: List<Option>,
    val question: String,
    val correctAnswer: Int,
    override val answer: String
) : GameEntity {
    override val id: Int
        get() = correctAnswer
    override val title: String
        get() = question
}
