/*
 * Shows one case from MysteryData.cases, picked by the "position" intent extra. onCreate reads
 * that index, fills the title and subtitle, and then wires the buttons. The analysis button opens
 * a BindingDialogFragment. Its callback first supplies a factory for the dialog layout and then
 * fills that layout with the same case's analysis text, so the screen and the dialog always read
 * one index.
 */
package com.king.qmck.ui.tab2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bravavik.android.v6.DialogCallback
import com.bravavik.android.mystery.MysteryData
import shared.app.core.base.BaseActivity
import shared.app.core.base.BindingDialogFragment
import shared.app.core.databinding.ActivityTab2DetailBinding
import shared.app.core.databinding.DialogTab2DetailBinding
import shared.app.core.ui.adapter.ItemAdapter

class Tab2DetailActivity : BaseActivity() {

    private lateinit var mViewBinding: ActivityTab2DetailBinding

    /**
     * Index into MysteryData.cases. It is set in onCreate before the listeners exist, so the
     * dialog's bind always sees the final value.
     */
    private var position = 0

    private val itemAdapter by lazy { ItemAdapter() }

    private fun showAnalysis() {
        BindingDialogFragment<DialogTab2DetailBinding>().attachActivityAndCallback(
            this,
            object : DialogCallback<DialogTab2DetailBinding> {
                // Returns a factory rather than a binding, so the dialog inflates the layout
                // itself with its own inflater and parent. Passing false inflates the view without
                // attaching it to that parent.
                override fun bindingInflater(): (LayoutInflater, ViewGroup?) ->
                DialogTab2DetailBinding {
                    return { inflater, group -> DialogTab2DetailBinding.inflate(inflater, group, false) }
                }

                override fun bind(dialog: BindingDialogFragment<DialogTab2DetailBinding>) {
                    dialog.binding.closeButton.setOnClickListener {
                        // A plain dismiss after the activity's state is saved throws
                        // IllegalStateException; this variant dismisses anyway.
                        dialog.dismissAllowingStateLoss()
                    }
                    dialog.binding.titleView.text = "查看解析"
                    dialog.binding.contentView.visibility = View.VISIBLE
                    dialog.binding.contentView.text = MysteryData.cases[position].analysis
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

        mViewBinding.titleView.text = MysteryData.cases[position].title
        mViewBinding.subtitleView.text = MysteryData.cases[position].subtitle

        initListeners()
    }
}
