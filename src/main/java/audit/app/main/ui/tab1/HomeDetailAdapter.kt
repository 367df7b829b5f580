/*
 * Lists Option items and highlights the one whose value equals selectedTitle. The highlighted row
 * gets a white rounded background, yellow text and a right or wrong icon chosen by isRight.
 * Callers change the highlight through setSelection, which stores both values and redraws all
 * rows.
 * Matching is done by value text, so every item sharing that value is highlighted.
 */
package audit.app.main.ui.tab1

import android.view.View
import androidx.core.content.ContextCompat
import com.king.qmck.R
import com.king.qmck.base.VBBaseQuickAdapter
import com.bravavik.android.model.Option
import com.king.qmck.databinding.HomeDetailBinding

class HomeDetailAdapter : VBBaseQuickAdapter<Option, HomeDetailBinding>(HomeDetailBinding::inflate) {
    override fun convert(holder: VBBaseViewHolder<HomeDetailBinding>, item: Option) {
        holder.binding.titleText.text = item.value
        holder.binding.descText.text = item.text

        // Both branches set every styled property because holders are recycled. A row that was
        // highlighted would otherwise keep its yellow text when reused. An empty selection
        // highlights nothing, even for an item whose value is empty.
        if (selectedTitle.isEmpty() || selectedTitle != item.value) {
            holder.binding.stateIcon.visibility = View.GONE
            holder.binding.itemLayout.setBackgroundResource(R.drawable.qmck_shape_home_detail_unselected)
            holder.binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.binding.descText.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            holder.binding.stateIcon.visibility = View.VISIBLE
            holder.binding.itemLayout.setBackgroundResource(R.drawable.qmck_shape_radius_6dp_white)
            holder.binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.qmck_yellow))
            holder.binding.descText.setTextColor(ContextCompat.getColor(context, R.color.qmck_yellow))

            // The icon image is set only here; unselected rows hide the icon rather than clearing
            // it.
            holder.binding.stateIcon.setImageResource(if (isRight) R.drawable.qmck_svg_selected_right else R.drawable.qmck_svg_selected_error)
        }
    }

    /**
     * An empty string means no row is selected.
     */
    var selectedTitle: String = ""
    var isRight: Boolean = false

    fun setSelection(title: String, isRight: Boolean) {
        selectedTitle = title
        this.isRight = isRight
        // A full refresh is used because the highlight can move from any row to any other.
        notifyDataSetChanged()
    }
}
