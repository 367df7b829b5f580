/*
 * For every subclass, after the superclass onCreate, passes BarHide.FLAG_HIDE_STATUS_BAR through a
 * call chain that starts with ImmersionBar.with(this).
 */
package audit.app.core.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).transparentStatusBar().hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
    }
}
