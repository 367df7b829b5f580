/*
 * For every subclass, after the superclass onCreate, passes BarHide.FLAG_HIDE_STATUS_BAR through a
 * call chain that starts with h.q3(this).
 */
package audit.app.core.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.BarHide
import com.bravavik.android.g2.h

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        h.q3(this).l3().W0(BarHide.FLAG_HIDE_STATUS_BAR).a1()
    }
}
