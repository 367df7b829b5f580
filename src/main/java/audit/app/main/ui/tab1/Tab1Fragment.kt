/*
 * Shows a vertical list of the items from MysteryData.getPuzzles() and opens Tab1DetailActivity
 * with the tapped index. The binding is inflated in onCreateView and used in onViewCreated. Every
 * resume redraws all rows, so item state changed while the fragment was hidden is shown on return.
 */
package audit.app.main.ui.tab1

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.king.qmck.ui.tab1.Tab1DetailActivity
import com.bravavik.android.mystery.MysteryData
import com.king.qmck.databinding.Tab1Binding
import app.quiz.audit.ui.home.PuzzleAdapter

class Tab1Fragment : Fragment() {
    /**
     * Lazily created once, so its item list survives view recreation until setList replaces it.
     */
    private val adapter: PuzzleAdapter by lazy { PuzzleAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewBinding = Tab1Binding.inflate(layoutInflater, container, false)
        return mViewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // This rebinds every row from the adapter's current items, which covers data changed while
        // the detail screen was open.
        adapter.notifyDataSetChanged()
    }

    /**
     * This is assigned in onCreateView and must not be read earlier.
     */
    lateinit var mViewBinding: Tab1Binding

    /**
     * The extra carries only the row index; the item is found by its position in getPuzzles()'s
     * order.
     */
    private fun openDetail(fragment: Tab1Fragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(fragment.context, Tab1DetailActivity::class.java)
        intent.putExtra("position", position)
        fragment.startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = mViewBinding.recyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        // The list is set when the view is created, while onResume only redraws it.
        adapter.setList(MysteryData.getPuzzles())
        adapter.setOnItemClickListener { adapter, view, position -> openDetail(this, adapter, view, position)}
    }
}
