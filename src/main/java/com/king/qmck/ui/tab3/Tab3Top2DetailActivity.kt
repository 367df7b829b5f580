/*
 * Shows a fixed detail layout with a single behaviour: the back button finishes the activity and
 * returns to the previous screen.
 */
package com.king.qmck.ui.tab3

import android.os.Bundle
import audit.app.core.base.BaseActivity
import com.king.qmck.databinding.ActivityTab3Top2DetailBinding

class Tab3Top2DetailActivity : BaseActivity() {

    private lateinit var mViewBinding: ActivityTab3Top2DetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityTab3Top2DetailBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)

        mViewBinding.backButton.setOnClickListener { finish() }
    }
}
