/*
 * Builds a bottom tab bar from resource arrays and swaps four fragments in one container as tabs
 * are checked, and needs two back presses to leave. onCreate inflates the binding before
 * setupTabs, which fills pages (taking up fragments restored after a recreation) and creates one
 * radio button per name. Each button's id equals its position, so the RadioGroup listener passes
 * the checked id straight to selectTab as an index into pages. selectTab keeps selectedIndex as the
 * record of the visible tab, hides every other added fragment, and adds the chosen one on first
 * use.
 */
package com.king.qmck.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.king.qmck.R

import com.king.qmck.databinding.MainBinding
import audit.app.main.ui.tab1.Tab1Fragment
import audit.app.main.ui.tab2.Tab2Fragment
import app.quiz.audit.ui.tab3.Tab3Fragment
import audit.app.core.ui.profile.ProfileFragment
import audit.app.core.base.BaseActivity

open class QmckMainActivity : BaseActivity() {
    lateinit var mViewBinding:MainBinding;
    /**
     * Lines up with the tab buttons' ids, and selectTab reads it by position, so the add order
     * must match the order of the name array.
     */
    var pages:MutableList<Fragment> = mutableListOf()
    /**
     * -1 means no tab has been shown yet, so the first selectTab has no old fragment to hide.
     */
    var selectedIndex=-1;

    fun setupTabs(){
        pages.clear();

        // After a recreation the restored fragments are taken up again, so no second copy is added.
        val restored = supportFragmentManager.fragments
        pages.add(restored.find { it is Tab1Fragment } ?: Tab1Fragment())
        pages.add(restored.find { it is Tab2Fragment } ?: Tab2Fragment())
        pages.add(restored.find { it is Tab3Fragment } ?: Tab3Fragment())
        pages.add(restored.find { it is ProfileFragment } ?: ProfileFragment())

        val icons=resources.obtainTypedArray(R.array.qmck_tab_icon);
        val names=resources.getStringArray(R.array.qmck_tab_name);
        var index=0;
        names.forEach { item->
            val button=AppCompatRadioButton(this)
            button.text=item;
            // Ids run 0, 1, 2 and so on in name order, and they serve as both the pages index and
            // the icon array index.
            button.id=index++;
            button.gravity=Gravity.CENTER;
            button.textSize=10F;
            button.setTextColor(ContextCompat.getColorStateList(button.context,R.color.qmck_navigation_color))
            button.buttonDrawable=null;
            button.paint.isFakeBoldText=true;
            button.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(button.context,icons.getResourceId(button.id,0)),
                null,
                null,
            )
            // A width of 0 with weight 1 shares the group's width equally among the buttons.
            val layoutParams = RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1f)
            button.layoutParams=layoutParams
            mViewBinding.tabGroup.addView(button)
        }
        icons.recycle();
        mViewBinding.tabGroup.setOnCheckedChangeListener { group, checkedId ->
            selectTab(checkedId);
        }
        // Fires the listener set just above, so selectTab(0) shows the first page. This only works
        // because the listener is registered first.
        mViewBinding.tabGroup.check(0);
    }

    fun selectTab(index:Int) {
        try {
            // Checking the already visible tab again does nothing.
            if (selectedIndex == index) return;

            val ft = supportFragmentManager.beginTransaction();
            val fragment = pages[index];
            val old = if (selectedIndex >= 0) pages[selectedIndex] else null;
            //全部隐藏
            pages.filter { it != fragment && it.isAdded }
                .forEach { ft.hide(it) }
            selectedIndex = index;
            if (old != null) {
                ft.hide(old);
            }

            // A fragment is added only the first time its tab is chosen. After that it is only
            // shown again, so it keeps its views and state.
            if (!fragment.isAdded) {
                supportFragmentManager.beginTransaction().remove(fragment)
                    .commitAllowingStateLoss();
                ft.add(mViewBinding.fragmentContainer.id, fragment);
            }
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }catch (e:Exception){}
    }

    var lastBackPressTime:Long = 0L
    // true: show the exit hint; false: a second press within 5 s, so leave
    fun shouldWarnOnBack():Boolean{
        if( System.currentTimeMillis() - lastBackPressTime < 5000)
            return false;

        // Only a press that shows the warning resets the window. For example, presses at 0 s and 3
        // s exit, while presses at 0 s and 6 s both warn.
        lastBackPressTime =System.currentTimeMillis()
        return true;
    }

    override fun onBackPressed() {
        if(shouldWarnOnBack()){
            val toast=Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM,0,300)
            toast.show()
        }else{
            super.onBackPressed()
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding= MainBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)

        setupTabs();
    }

}
