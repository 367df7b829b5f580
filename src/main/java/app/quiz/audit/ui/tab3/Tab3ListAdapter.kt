/*
 * Binds plain strings to grid cells and turns the cell at position 0 into an add entry in place of
 * its text.
 */
package app.quiz.audit.ui.tab3

import android.view.View

import com.king.qmck.base.VBBaseQuickAdapter

import com.king.qmck.databinding.QmckItemTab3Binding

class Tab3ListAdapter : VBBaseQuickAdapter<String, QmckItemTab3Binding>(QmckItemTab3Binding::inflate) {

    override fun convert(holder: VBBaseViewHolder<QmckItemTab3Binding>, item: String) {
        holder.binding.tvContent.text = item
        // The first item is the entry for adding new content
        if (holder.layoutPosition == 0) {
            holder.binding.layoutAdd.visibility = View.VISIBLE
            holder.binding.tvContent.visibility = View.GONE
        } else {
            // Both branches set visibility because holders are reused; without this, a cell
            // recycled from position 0 would keep its text hidden.
            holder.binding.layoutAdd.visibility = View.GONE
            holder.binding.tvContent.visibility = View.VISIBLE
        }
    }
}
