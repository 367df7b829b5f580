/*
 * Shows one case from MysteryData.getCases(), picked by the "position" intent extra. onCreate reads
 * that index, fills the title and subtitle, and then wires the buttons. The analysis button opens
 * a BaseDialogFragment. Its callback first supplies a factory for the dialog layout and then
 * fills that layout with the same case's resolution text, so the screen and the dialog always read
 * one index.
 */
package com.king.qmck.ui.tab2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bravavik.android.v6.DialogCallback
import com.bravavik.android.mystery.MysteryData
import audit.app.core.base.BaseActivity
import audit.app.core.base.BaseDialogFragment
import com.king.qmck.databinding.ActivityTab2DetailBinding
import com.king.qmck.databinding.DialogTab2DetailBinding
import audit.app.main.ui.tab2.Tab2Adapter

class Tab2DetailActivity : BaseActivity() {

    private lateinit var mViewBinding: ActivityTab2DetailBinding

    /**
     * Index into MysteryData.getCases(). It is set in onCreate before the listeners exist, so the
     * dialog's bind always sees the final value.
     */
    private var position = 0

    private val itemAdapter by lazy { Tab2Adapter() }

    private fun showAnalysis() {
        BaseDialogFragment<DialogTab2DetailBinding>().attachActivityAndCallback(
            this,
            object : DialogCallback<DialogTab2DetailBinding> {
                // Returns a factory rather than a binding, so the dialog inflates the layout
                // itself with its own inflater and parent. Passing false inflates the view without
                // attaching it to that parent.
                override fun bindingInflater(): (LayoutInflater, ViewGroup?) ->
                DialogTab2DetailBinding {
                    return { inflater, group -> DialogTab2DetailBinding.inflate(inflater, group, false) }
                }

                override fun bind(dialog: BaseDialogFragment<DialogTab2DetailBinding>) {
                    dialog.binding.closeButton.setOnClickListener {
                        // A plain dismiss after the activity's state is saved throws
                        // IllegalStateException; this variant dismisses anyway.
                        dialog.dismissAllowingStateLoss()
                    }
                    dialog.binding.titleView.text = "查看解析"
                    dialog.binding.contentView.visibility = View.VISIBLE
                    dialog.binding.contentView.text = MysteryData.getCases()[position].resolution
                }
            }

        )
            .showWithClassTag()
    }

    private fun initListeners() {
        mViewBinding.backButton.setOnClickListener { finish() }
        mViewBinding.analysisButton.setOnClickListener {
            showAnalysis()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityTab2DetailBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)

        // If the extra is missing, this falls back to 0, so the first case is shown.
        position = intent.getIntExtra("position", 0)

        mViewBinding.titleView.text = MysteryData.getCases()[position].title
        mViewBinding.subtitleView.text = MysteryData.getCases()[position].content

        initListeners()
    }
}
