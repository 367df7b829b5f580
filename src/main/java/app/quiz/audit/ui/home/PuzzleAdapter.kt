/*
 * Binds each a_2 item to a home list card: title from b(), "No." plus c() as the number, and a
 * status text and background chosen by comparing what e.a.d returns for that number with a().
 */
package app.quiz.audit.ui.home

import com.king.qmck.R
import com.king.qmck.base.VBBaseQuickAdapter
import com.bravavik.android.mystery.e
import com.bravavik.android.x6.a_2

import app.quiz.audit.databinding.QmckItemFragmentHomeBinding

class PuzzleAdapter : VBBaseQuickAdapter<a_2, QmckItemFragmentHomeBinding>(QmckItemFragmentHomeBinding::inflate) {

    override fun convert(
        holder: VBBaseViewHolder<QmckItemFragmentHomeBinding>,
        item: a_2
    ) {
        holder.binding.tvTitle.text = item.b()
        holder.binding.tvNumber.text = "No.${item.c()}"
        val savedAnswer = e.a.d(context, item.c())
        // The match is tested before the empty case, so if a() is itself empty, an empty result
        // shows the correct state; any other value shows the wrong state.
        if (savedAnswer == item.a()) {
            holder.binding.tvStatus.text = "答题状态：正确"
            holder.binding.layoutItem.setBackgroundResource(R.drawable.qmck_shape_item_home_type2)
        } else if (savedAnswer == "") {
            holder.binding.tvStatus.text = "答题状态：未作答"
            holder.binding.layoutItem.setBackgroundResource(R.drawable.qmck_shape_item_home_type1)
        } else {
            holder.binding.tvStatus.text = "答题状态：错误"
            holder.binding.layoutItem.setBackgroundResource(R.drawable.qmck_shape_item_home_type3)
        }
    }
}
