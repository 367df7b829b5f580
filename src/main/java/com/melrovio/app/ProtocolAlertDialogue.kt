/*
 * A centered, full-width dialog with confirm and cancel buttons. Back presses and outside taps
 * cannot close it, so the user must pick one. Both buttons report through callback with the dialog
 * and yes true or false. The buttons do not dismiss the dialog, so the callback must close it.
 */
package com.melrovio.app

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.zm.game.qmck.R

class ProtocolAlertDialogue(context: Context, themeResId: Int): Dialog(context, themeResId)  {

    /**
     * Read on each click, so it can be replaced at any time. If it is null, clicks do nothing.
     */
    var callback: ((dialog: ProtocolAlertDialogue, yes: Boolean)->Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protocol_alert_dialogue)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // full width, height wraps the content
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)

        findViewById<View>(R.id.confirm).setOnClickListener {
            callback?.invoke(this, true)
        }

        findViewById<View>(R.id.cancel).setOnClickListener {
            callback?.invoke(this, false)
        }
    }

    companion object{
        /**
         * The callback is attached before show, so it is already set when onCreate wires the
         * buttons. The returned dialog is already visible.
         */
        fun show(context: Context, callback: ((dialog: ProtocolAlertDialogue, yes: Boolean)->Unit)?): ProtocolAlertDialogue {
            val dlg = ProtocolAlertDialogue(context, R.style.protocol_dialogue)
            dlg.callback = callback
            dlg.show()
            return dlg
        }
    }


}
