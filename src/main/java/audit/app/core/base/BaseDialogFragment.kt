/*
 * Generic dialog fragment whose theme, gravity, layout binding and post-setup all come from a
 * callback of type DialogCallback. Callers must call attachActivityAndCallback before
 * showWithClassTag, because the lateinit callback is read in getTheme, onCreateDialog, onCreateView
 * and onViewCreated; a fragment restored without it is dismissed in onCreate. Showing goes through
 * MainThreadHandler.runOnMainThread and then showSafely, which removes any earlier fragment with
 * the same tag before adding this one.
 */
package audit.app.core.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

import com.bravavik.android.v6.DialogCallback
import com.bravavik.android.mystery.ActivityState
import com.bravavik.android.mystery.MainThreadHandler

open class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {
    private lateinit var mDialogCallback: DialogCallback<VB>
    private var activity: FragmentActivity? = null
    fun attachActivityAndCallback(
        activity: FragmentActivity?,
        callback: DialogCallback<VB>
    ): BaseDialogFragment<VB> {
        this.activity = activity
        this.mDialogCallback = callback
        return this
    }
    fun showWithClassTag() {
        postShowWithTag(javaClass.simpleName)
    }

    private fun postShowWithTag(tag: String) {
        MainThreadHandler.instance.runOnMainThread { showSafely(tag) }
    }

    // Replaces any fragment already shown under the same tag
    private fun showSafely(tag: String) {
        // Stops when the stored activity is null, finishing or destroyed: no dialog can be shown on
        // it then.
        if (!ActivityState.canShowDialog(activity)) {
            return
        }
        val manager = activity?.supportFragmentManager ?: return
        val fragment = manager.findFragmentByTag(tag)
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commit()
        }
        super.show(manager, tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment the system restores, for example after rotation, has no callback: it leaves
        // at once instead of being shown.
        if (!::mDialogCallback.isInitialized) dismissAllowingStateLoss()
    }

    override fun getTheme(): Int {
        val theme = mDialogCallback.theme()
        // A value of -1 means no custom theme, so the DialogFragment default is used.
        return if (theme != -1) theme else super.getTheme()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val layoutParams = window?.attributes
        layoutParams?.gravity = mDialogCallback.gravity()
        // Whatever gravity the callback gives, the window fills its width and fits its height to
        // the content.
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = mDialogCallback.bindingInflater().invoke(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside touches both dismiss the dialog. The callback receives this
        // fragment only after binding has been set.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        mDialogCallback.bind(this)
    }

    lateinit var binding: VB
}
