/*
 * Binds each CaseFile to a Tab2Binding row, showing a numbered label and a name.
 */
package audit.app.main.ui.tab2

import com.king.qmck.base.VBBaseQuickAdapter
import com.bravavik.android.model.CaseFile
import com.king.qmck.databinding.Tab2Binding

class Tab2Adapter : VBBaseQuickAdapter<CaseFile, Tab2Binding>(Tab2Binding::inflate) {
    override fun convert(holder: VBBaseViewHolder<Tab2Binding>, item: CaseFile) {
        // A literal leading zero is always prefixed, so 5 shows as "No.05" and 12 as "No.012".
        holder.binding.numberText.text = "编号 No.0" + item.id
        holder.binding.nameText.text = item.title
    }
}
