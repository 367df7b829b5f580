/*
 * Profile screen that shows a stored or newly generated guest name and wires three rows to
 * actions: a confirm dialog for clearing cache, a web page for online chat and an about screen.
 * The binding is inflated in onCreateView and must exist before onViewCreated fills in the name
 * and sets the click listeners.
 */
package audit.app.core.ui.profile

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.king.qmck.ui.WebActivity
import com.king.qmck.ui.aboutus.AboutUsActivity
import com.bravavik.android.mystery.getPreference
import com.bravavik.android.mystery.putPreference

import com.king.qmck.databinding.FragmentProfileBinding

import kotlin.math.pow

class ProfileFragment : Fragment() {
    private lateinit var mViewBinding: FragmentProfileBinding

    private fun openOnlineChat(view: View){
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("url", "https://ykf-webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=&urlTitle=&language=ZHCN")
        startActivity(intent)
    }
    private fun openAboutUs(view: View){
        val intent = Intent(context, AboutUsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Only shows a short toast; the AlertDialog closes itself after the positive button is
     * clicked.
     */
    private fun onClearCacheConfirmed(dialog: DialogInterface, which: Int){
        Toast.makeText(context, "缓存清理完成", Toast.LENGTH_SHORT).show()
    }

    private fun showClearCacheDialog(view: View){
        // The negative button passes a null listener, so it only dismisses the dialog.
        AlertDialog.Builder(requireActivity())
            .setPositiveButton("确认") {dialog, which ->
                onClearCacheConfirmed(dialog, which)
            }
            .setNegativeButton("取消", null)
            .setTitle("确定要删除所有缓存？").show()
    }


    // Random number with the given count of digits, used for guest names
    private fun randomDigits(digits: Int): Int {
        // Scales a value in [1, 10) by 10^(digits-1): for 7 that gives 1,000,000 to 9,999,999, so
        // seven digits. From 10 digits up the Double passes the Int range and toInt clamps it to
        // Int.MAX_VALUE.
        return ((Math.random() * 9 + 1) * 10.0.pow(digits - 1)).toInt()
    }

    private fun initUsername(){
        var username = context?.let { getPreference(it, "qmck_username", "") }
        // A null result, as when the fragment has no context, skips generation and sets null text.
        // Only an empty value gets a new guest name, which is then passed to putPreference under
        // the same key.
        if (username != null && username.isEmpty()) {
            username = "游客_" + randomDigits(7);
            context?.let { putPreference(it, "qmck_username", username) }
        }
        mViewBinding.usernameText.text = username
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewBinding = FragmentProfileBinding.inflate(layoutInflater, container, false)
        return mViewBinding.root;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUsername()

        mViewBinding.clearCacheItem.setOnClickListener{
            showClearCacheDialog(it)
        }
        mViewBinding.onlineServiceItem.setOnClickListener{
            openOnlineChat(it)
        }
        mViewBinding.aboutUsItem.setOnClickListener{
            openAboutUs(it)
        }
    }
}
