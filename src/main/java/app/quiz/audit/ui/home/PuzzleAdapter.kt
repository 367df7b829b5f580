/*
 * Binds each Puzzle to a home list card: title, "No." plus id as the number, and a status text
 * and background chosen by comparing what getSelectedKing returns for that number with answer.
 */
package app.quiz.audit.ui.home

import com.king.qmck.R
import com.king.qmck.base.VBBaseQuickAdapter
import com.bravavik.android.mystery.MysteryData
import com.bravavik.android.model.Puzzle

import com.king.qmck.databinding.QmckItemFragmentHomeBinding

class PuzzleAdapter : VBBaseQuickAdapter<Puzzle, QmckItemFragmentHomeBinding>(QmckItemFragmentHomeBinding::inflate) {

    override fun convert(
        holder: VBBaseViewHolder<QmckItemFragmentHomeBinding>,
        item: Puzzle
    ) {
        holder.binding.tvTitle.text = item.title
        holder.binding.tvNumber.text = "No.${item.id}"
        val savedAnswer = MysteryData.getSelectedKing(context, item.id)
        // The match is tested before the empty case, so if answer is itself empty, an empty result
        // shows the correct state; any other value shows the wrong state.
        if (savedAnswer == item.answer) {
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
