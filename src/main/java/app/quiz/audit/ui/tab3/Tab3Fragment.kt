/*
 * Shows a two-column grid of editable text entries below two top layouts that each open a detail
 * activity. onCreateView inflates the binding, then onViewCreated sets up the grid, fills the
 * adapter from getPreference and wires the clicks. Tapping an item opens an edit dialog through
 * BaseDialogFragment, whose callback supplies the binding inflater and sets up the buttons.
 * Confirming writes the text into the adapter, redraws every item and hands the adapter's data to
 * MysteryData.saveTab3Items.
 */
package app.quiz.audit.ui.tab3

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.king.qmck.ui.tab3.Tab3Top1DetailActivity
import com.king.qmck.ui.tab3.Tab3Top2DetailActivity
import com.bravavik.android.v6.DialogCallback
import com.bravavik.android.mystery.getPreference
import com.bravavik.android.mystery.MysteryData

import audit.app.core.base.BaseDialogFragment
import com.king.qmck.databinding.QmckDialogEditBinding
import com.king.qmck.databinding.QmckFragmentTab3Binding

class Tab3Fragment : Fragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var mViewBinding: QmckFragmentTab3Binding

    private val adapter by lazy { Tab3ListAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewBinding = QmckFragmentTab3Binding.inflate(layoutInflater, container, false)
        return mViewBinding.root
    }

    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(itemView, savedInstanceState)
        mViewBinding.recyclerView.setHasFixedSize(true)
        // Two cells per row, so the add entry at position 0 sits top-left.
        mViewBinding.recyclerView.layoutManager = GridLayoutManager(mViewBinding.recyclerView.context, 2)
        mViewBinding.recyclerView.isNestedScrollingEnabled = false
        mViewBinding.recyclerView.adapter = adapter
        // Runs before the list is loaded, so saveTab3Items receives getTab3Items() whenever
        // loadTab3Items returns null or empty for this context.
        if (MysteryData.loadTab3Items(requireContext()).isNullOrEmpty()) {
            MysteryData.saveTab3Items(requireContext(), MysteryData.getTab3Items())
        }
        // With no context, setList receives null; otherwise it receives what getPreference gives
        // for the key "qmck_tab3_list".
        adapter.setList(getContext()?.let {
            getPreference(
                it,
                "qmck_tab3_list",
                emptyList<String>()
            )
        })
        adapter.setOnItemClickListener { _, _, position ->
            BaseDialogFragment<QmckDialogEditBinding>()
                .attachActivityAndCallback(
                    activity,
                    object : DialogCallback<QmckDialogEditBinding> {
                        override fun bindingInflater(): (
                            LayoutInflater,
                            ViewGroup?
                        ) -> QmckDialogEditBinding {
                            return { inflater, group -> QmckDialogEditBinding.inflate(inflater, group, false) }
                        }

                        override fun bind(dialog: BaseDialogFragment<QmckDialogEditBinding>) {
                            dialog.binding.tvCancel.setOnClickListener {
                                dialog.dismissAllowingStateLoss()
                            }
                            // Position 0 starts blank for a new entry; any other position indexes
                            // loadTab3Items's list with the adapter position, so that list must
                            // stay in step with the adapter's data.
                            dialog.binding.etContent.setText(
                                if (
                                    position == 0
                                ) ""
                                else MysteryData.loadTab3Items(context!!)!![position]
                            )
                            dialog.binding.tvConfirm.setOnClickListener {
                                val content = dialog.binding.etContent.text.toString()
                                // Only zero-length text is rejected; whitespace such as "  " is
                                // accepted.
                                if (content.isEmpty()) {
                                    Toast.makeText(context, "编辑内容不能为空", Toast.LENGTH_SHORT).show()
                                    return@setOnClickListener
                                }
                                // Position 0 is the entry for adding new content
                                if (position == 0) {
                                    // Appends after the existing items, so the add entry stays at
                                    // position 0; setData replaces the tapped item in place.
                                    adapter.addData(content)
                                } else {
                                    adapter.setData(position, content)
                                }
                                adapter.notifyDataSetChanged()
                                dialog.dismissAllowingStateLoss()
                                // The whole adapter list, including the position 0 item, goes to
                                // saveTab3Items after dismissal; context!! requires the fragment to
                                // still be attached.
                                MysteryData.saveTab3Items(context!!, adapter.data)
                            }

                        }
                    }).showWithClassTag()
        }
        mViewBinding.layoutTop2.setOnClickListener { openTop2Detail(it) }
        mViewBinding.layoutTop1.setOnClickListener {
            openTop1Detail(it)
        }
    }

    fun openTop1Detail(view: View) {
        startActivity(Intent(context, Tab3Top1DetailActivity::class.java))
    }

    fun openTop2Detail(view: View) {
        startActivity(Intent(context, Tab3Top2DetailActivity::class.java))
    }
}
