/*
 * Lists every detective as a selectable tag and shows the selected one's title and subtitle.
 * onCreate builds one text view per MysteryData.getDetectives() entry in tagContainer and marks the
 * first one as selected. Each tag's click handler clears the old selection through selectedIndex,
 * selects itself and calls updateDetail, which reads the details at that same index.
 */
package com.king.qmck.ui.tab3

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.king.qmck.R
import com.bravavik.android.mystery.MysteryData
import com.bravavik.android.mystery.ViewUtils
import audit.app.core.base.BaseActivity
import com.king.qmck.databinding.ActivityTab3Top1DetailBinding

class Tab3Top1DetailActivity : BaseActivity() {

    private lateinit var mViewBinding: ActivityTab3Top1DetailBinding

    /**
     * One index serves both tagContainer's children and the detectives list, and it always points
     * at the selected child.
     */
    private var selectedIndex = 0

    private fun updateDetail() {
        mViewBinding.titleView.text = MysteryData.getDetectives()[selectedIndex].title
        mViewBinding.subtitleView.text = MysteryData.getDetectives()[selectedIndex].subtitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityTab3Top1DetailBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)

        mViewBinding.backButton.setOnClickListener { finish() }

        // Clearing the container first makes child indices start at 0 and follow the list order.
        mViewBinding.tagContainer.removeAllViews()

        MysteryData.getDetectives().forEach { detectiveItem ->
            val tagView = AppCompatTextView(this).also { tag ->
                tag.textSize = 16f
                tag.isSingleLine = true
                // Together with the single-line setting, this ends long names with an ellipsis
                // instead of wrapping them.
                tag.maxEms = 9
                tag.ellipsize = TextUtils.TruncateAt.END
                tag.text = detectiveItem.name
                tag.gravity = Gravity.CENTER
                tag.setPadding(ViewUtils.dp(14), ViewUtils.dp(6), ViewUtils.dp(14), ViewUtils.dp(6))
                tag.background = ContextCompat.getDrawable(this, R.drawable.qmck_shape_tab3_tag_bg)
                tag.setTextColor(ContextCompat.getColorStateList(this, R.color.qmck_tab3_top1_color))
                // The click handler reads this id back as the index for both getChildAt and
                // detectives, so ids must equal list positions. For example, id 2 selects the
                // third tag and the third detective.
                tag.tag = detectiveItem.id
                tag.setOnClickListener {
                    val clickedIndex = it.tag as Int
                    // The old child is deselected before selectedIndex changes, because that index
                    // is the only record of which tag was selected.
                    mViewBinding.tagContainer.getChildAt(selectedIndex).isSelected = false
                    tag.isSelected = true
                    selectedIndex = clickedIndex
                    updateDetail()
                }
            }
            mViewBinding.tagContainer.addView(tagView)
        }

        mViewBinding.tagContainer.getChildAt(0).isSelected = true
        updateDetail()
    }
}
