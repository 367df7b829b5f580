/*
 * Lists d items and highlights the one whose title equals selectedTitle. The highlighted row gets
 * a white rounded background, yellow text and a right or wrong icon chosen by isRight. Callers
 * change the highlight through setSelection, which stores both values and redraws all rows.
 * Matching is done by title text, so every item sharing that title is highlighted.
 */
package audit.app.main.ui.tab1

import android.view.View
import androidx.core.content.ContextCompat
import com.king.qmck.R
import com.king.qmck.base.VBBaseQuickAdapter
import com.bravavik.android.x6.d
import audit.app.main.databinding.HomeDetailBinding

class HomeDetailAdapter : VBBaseQuickAdapter<d, HomeDetailBinding>(HomeDetailBinding::inflate) {
    override fun convert(holder: VBBaseViewHolder<HomeDetailBinding>, item: d) {
        holder.binding.titleText.text = item.a()
        holder.binding.descText.text = item.b()

        // Both branches set every styled property because holders are recycled. A row that was
        // highlighted would otherwise keep its yellow text when reused. An empty selection
        // highlights nothing, even for an item whose a() is empty.
        if (selectedTitle.isEmpty() || selectedTitle != item.a()) {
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
