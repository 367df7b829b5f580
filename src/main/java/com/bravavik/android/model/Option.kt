/*
 * One answer choice of a puzzle: the text shown to the reader and the letter key (value) that is
 * saved as the choice and compared with the puzzle's answer.
 */
package com.bravavik.android.model

class Option(val text: String, val value: String)
