/*
 * Supplies a BaseDialogFragment with everything it shows: a factory that inflates the dialog's
 * binding, the setup run once the binding exists (bind), and the window gravity and theme. A theme
 * of -1 means none, so the DialogFragment default is used; the gravity defaults to centred.
 */
package com.bravavik.android.v6

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import audit.app.core.base.BaseDialogFragment

interface DialogCallback<VB : ViewBinding> {
    fun bindingInflater(): (LayoutInflater, ViewGroup?) -> VB

    fun bind(dialog: BaseDialogFragment<VB>)

    fun gravity(): Int = Gravity.CENTER

    fun theme(): Int = -1
}
