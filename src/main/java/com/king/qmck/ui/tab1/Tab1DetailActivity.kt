/*
 * Shows one puzzle from MysteryData.getPuzzles() at a time, starting at the "position" intent
 * extra and advancing when nextButton is clicked. updateView loads the current GameEntity into the
 * views and adapter. The choice stored by getSelectedKing decides whether that puzzle counts as
 * submitted. Tapping an option saves it once, marks it in the adapter and opens the result dialog.
 */
package com.king.qmck.ui.tab1

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.bravavik.android.v6.DialogCallback
import com.bravavik.android.mystery.MysteryData
import com.bravavik.android.model.GameEntity

import com.king.qmck.databinding.ActivityTab1DetailBinding
import com.king.qmck.databinding.DialogAnswerBinding
import audit.app.core.base.BaseActivity
import audit.app.core.base.BaseDialogFragment
import audit.app.main.ui.tab1.HomeDetailAdapter

class Tab1DetailActivity : BaseActivity() {
    private lateinit var mViewBinding: ActivityTab1DetailBinding
    /**
     * Reassigned by every updateView call; the click handlers read it, so updateView must run
     * first, which onCreate ensures.
     */
    private lateinit var gameEntity: GameEntity

    private val answerAdapter: HomeDetailAdapter by lazy {
        HomeDetailAdapter()
    }

    /**
     * Index into puzzles for the shown question; it must stay within puzzles or the lookup in
     * updateView fails.
     */
    private var position = 0
    /**
     * An empty selected means nothing was chosen, so resultText asks for a choice and hintText
     * stays visible; otherwise resultText reports whether selected equals gameEntity.answer and
     * hintText is hidden.
     */
    private fun showAnswerDialog(selected: String = "") {
        BaseDialogFragment<DialogAnswerBinding>()
            .attachActivityAndCallback(this, object : DialogCallback<DialogAnswerBinding> {

                override fun bindingInflater(): (LayoutInflater, ViewGroup?) -> DialogAnswerBinding {
                    return { inflater, group -> DialogAnswerBinding.inflate(inflater, group, false) }
                }

                override fun bind(dialog: BaseDialogFragment<DialogAnswerBinding>) {
                    dialog.binding.run {
                        closeButton.setOnClickListener {
                            dialog.dismissAllowingStateLoss()
                        }
                        resultText.text = if (selected.isNotEmpty()) {
                            if (gameEntity.answer == selected) {
                                "恭喜回答正确"
                            } else {
                                "很遗憾，回答错误"
                            }
                        } else {
                            "请选择答案"
                        }
                        hintText.isGone = selected.isNotEmpty()
                    }
                }
            }).showWithClassTag()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityTab1DetailBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        position = intent.getIntExtra("position", 0)
        mViewBinding.recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            adapter = answerAdapter
        }
        updateView()
        setupListeners()
    }

    private fun setupListeners() {
        mViewBinding.backButton.setOnClickListener {
            finish()
        }
        mViewBinding.submitButton.setOnClickListener {
            // An empty stored choice means this puzzle is unanswered, so the dialog only prompts;
            // otherwise a toast says it is already submitted.
            if (MysteryData.getSelectedKing(this, gameEntity.id).isEmpty()) {
                // 未提交
                showAnswerDialog()
            } else {
                // 已提交
                Toast.makeText(this, "已提交", Toast.LENGTH_SHORT).show()
            }
        }
        mViewBinding.nextButton.setOnClickListener {
            // updateView hides nextButton on the last puzzle, so this increment only happens while
            // a next index exists.
            position += 1
            updateView()
        }
        // This lambda's position is the tapped option's index, shadowing the field; the empty
        // check below makes the first saved choice final.
        answerAdapter.setOnItemClickListener { _, _, position ->
            MysteryData.run {
                // 未提交的情况下点击选项进行回答
                if (getSelectedKing(this@Tab1DetailActivity, gameEntity.id).isEmpty()) {
                    saveSelectedKing(this@Tab1DetailActivity, gameEntity.id, gameEntity.options[position].value)
                    // Reads the choice back from storage so the adapter marks exactly what was
                    // saved.
                    answerAdapter.setSelection(
                        getSelectedKing(this@Tab1DetailActivity, gameEntity.id),
                        getSelectedKing(this@Tab1DetailActivity, gameEntity.id) == gameEntity.answer
                    )
                    // 弹出答案对话框
                    showAnswerDialog(gameEntity.options[position].value)
                    // 提交
                    mViewBinding.submitButton.text = "已提交"
                }
            }
        }
    }

    private fun updateView() {
        MysteryData.run {
            // 是否还有下一题
            if (position < getPuzzles().size - 1) {
                mViewBinding.nextButton.isVisible = true
            } else {
                mViewBinding.nextButton.isGone = true
            }
            gameEntity = getPuzzles()[position]
            mViewBinding.numberText.text = "No.${gameEntity.id}"
            mViewBinding.questionText.text = gameEntity.title
            answerAdapter.setList(gameEntity.options)
            // Re-applies any stored choice, so an answered puzzle shows its marked option and
            // submitted label.
            answerAdapter.setSelection(
                getSelectedKing(this@Tab1DetailActivity, gameEntity.id),
                getSelectedKing(this@Tab1DetailActivity, gameEntity.id) == gameEntity.answer
            )
            // 提交
            mViewBinding.submitButton.text = if (getSelectedKing(this@Tab1DetailActivity, gameEntity.id).isEmpty()) {
                "提交答案"
            } else {
                "已提交"
            }
        }
    }
}
