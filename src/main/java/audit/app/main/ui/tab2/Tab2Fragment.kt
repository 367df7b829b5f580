/*
 * Shows a three-column grid of the items returned by MysteryData.getCases() and opens
 * Tab2DetailActivity for a tapped cell. The binding is created in onCreateView and read in
 * onViewCreated, so that order must hold. The adapter lives as long as the fragment, but its list
 * is reset each time the view is created.
 */
package audit.app.main.ui.tab2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.king.qmck.ui.tab2.Tab2DetailActivity
import com.bravavik.android.mystery.MysteryData
import com.king.qmck.databinding.Tab2FragmentBinding

class Tab2Fragment : Fragment() {
    /**
     * Created on first access and reused if the fragment's view is destroyed and rebuilt.
     */
    private val adapter: Tab2Adapter by lazy { Tab2Adapter() }

    /**
     * Reading this before onCreateView has run throws UninitializedPropertyAccessException.
     */
    lateinit var mViewBinding: Tab2FragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewBinding = Tab2FragmentBinding.inflate(layoutInflater, container, false)
        return mViewBinding.root
    }

    /**
     * Only the adapter index travels in the "position" extra, so the detail screen can locate the
     * item only by its place in the list order.
     */
    private fun openDetail(fragment: Tab2Fragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(fragment.context, Tab2DetailActivity::class.java)
        intent.putExtra("position", position)
        fragment.startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = mViewBinding.recyclerView;
        recyclerView.setHasFixedSize(true)
        // With three spans, position 4 falls in the second row, middle column.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        // The list is replaced each time the view is created, not when the fragment resumes.
        adapter.setList(MysteryData.getCases())
        adapter.setOnItemClickListener { adapter, view, position -> openDetail(this, adapter, view, position)}
    }
}
