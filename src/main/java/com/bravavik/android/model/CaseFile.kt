/*
 * A case of the cases tab: its number, title, the case text (content) and the explanation shown by
 * "analysis" (resolution).
 */
package com.bravavik.android.model

class CaseFile(val id: Int, val title: String, val content: String, val resolution: String)
