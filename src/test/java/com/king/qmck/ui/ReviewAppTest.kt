/*
 * The review app, reached as a person taps through it: QmckMainActivity's four tabs (kept across a
 * recreation) and back-twice rule, the puzzles list and detail (answer state, first choice final,
 * no-choice prompt, next), the cases grid and its analysis dialog (gone after a recreation), the
 * notes grid (seeded once, empty text rejected, add / replace persisted) and its two top cards, and
 * the profile tab (guest name kept, clear cache, online chat, about with its two pages, all over
 * https).
 */
package com.king.qmck.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import audit.app.core.base.BaseDialogFragment
import com.bravavik.android.mystery.MysteryData
import com.bravavik.android.mystery.getPreference
import com.king.qmck.R
import com.king.qmck.databinding.DialogAnswerBinding
import com.king.qmck.databinding.DialogTab2DetailBinding
import com.king.qmck.databinding.QmckDialogEditBinding
import com.king.qmck.ui.aboutus.AboutUsActivity
import com.king.qmck.ui.tab1.Tab1DetailActivity
import com.king.qmck.ui.tab2.Tab2DetailActivity
import com.king.qmck.ui.tab3.Tab3Top1DetailActivity
import com.king.qmck.ui.tab3.Tab3Top2DetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Walks the review app the way a tap would, through Robolectric controllers and performClick, and
 * idles the main looper after each tap so that posted work and fragment transactions have finished
 * before anything is checked. The helpers form one path: tab clicks a tab button and returns that
 * page's view, rows forces a layout so the list's row views exist, open builds the activity from
 * the last started intent after checking its class, and dialog looks up the dialog fragment that
 * is showing. Answers, notes and the guest name are kept through MysteryData and preferences, and
 * several tests read them back after a recreation or a new launch.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewAppTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * idleFor moves the main looper's clock forward by ms (50 by default) and runs every task due
     * by then, including delayed posts within that span.
     */
    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun main() = Robolectric.buildActivity(QmckMainActivity::class.java).setup()

    private fun tab(a: QmckMainActivity, i: Int): View {
        // Idling after the click lets the page switch finish; requireView throws if pages[i] has
        // no view yet.
        a.mViewBinding.tabGroup.getChildAt(i).performClick(); idle()
        return a.pages[i].requireView()
    }

    /** Lays the list out tall enough for every row and returns its row views. */
    private fun rows(rv: RecyclerView): List<View> {
        // A RecyclerView binds only the rows that fit its height, so an exact 1080 by 30000 layout
        // lets every row of these lists bind, and childCount equals the item count, for example 9
        // puzzles.
        idle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 30000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun click(v: View, id: Int) { v.findViewById<View>(id).performClick(); idle() }

    private inline fun <reified T : Activity> open(): T {
        // nextStartedActivity takes the oldest intent the shadow application recorded, so each
        // open uses up one start; the class check fails at once when the tap started some other
        // screen.
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /**
     * The cast is unchecked because the binding type is erased at runtime; the fragment is found
     * by the tag "BaseDialogFragment", and null means no such dialog is attached.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <B : androidx.viewbinding.ViewBinding> dialog(a: FragmentActivity) =
        a.supportFragmentManager.findFragmentByTag("BaseDialogFragment") as BaseDialogFragment<B>?

    private val Activity.root: View get() = window.decorView

    @Test
    fun mainScreenTabsAndBackTwice() {
        val ctl = main()
        val a = ctl.get()
        val names = app.resources.getStringArray(R.array.qmck_tab_name).toList()
        val buttons = (0 until a.mViewBinding.tabGroup.childCount).map { a.mViewBinding.tabGroup.getChildAt(it) as RadioButton }
        assertEquals(names, buttons.map { it.text.toString() })
        // Index 1 of compoundDrawables is the top drawable, so every tab must have an icon above
        // its label.
        assertTrue(buttons.all { it.compoundDrawables[1] != null })
        idle()
        assertTrue(buttons[0].isChecked && a.pages[0].isVisible)
        tab(a, 2)
        assertTrue(a.pages[2].isVisible && a.pages[0].isHidden)
        tab(a, 0)
        assertTrue(a.pages[0].isVisible && a.pages[2].isHidden)
        tab(a, 2)
        // Recreated, as on a rotation: the two restored pages are used again, and only the third shows.
        val b = ctl.recreate().get()
        idle()
        // Exactly two fragments sit in the container after the recreation: the pages that were
        // opened are restored and not added twice, and no fragment exists for a tab that was never
        // opened.
        assertEquals(2, b.supportFragmentManager.fragments.count { it.id == b.mViewBinding.fragmentContainer.id })
        assertEquals(listOf(b.pages[2]), b.supportFragmentManager.fragments.filter { it.isVisible })
        tab(b, 0)
        assertTrue(b.pages[0].isVisible && b.pages[2].isHidden)

        // Once: hint only; again 6 s later: hint again; then at once: leave for home. The rule reads
        // the wall clock, which idling does not move, so the 6 s are set back on the last press.
        b.onBackPressed()
        // The first press only shows the hint toast; the activity keeps running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(b.isFinishing)
        // Moving the recorded press 6000 ms back makes the next press behave like a first one
        // again, as the repeated hint shows.
        b.lastBackPressTime -= 6000
        ShadowToast.reset()
        b.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(b.isFinishing)
        ShadowToast.reset()
        b.onBackPressed()
        // A third press straight after shows no toast, finishes the activity and starts an intent
        // with the home category.
        assertEquals(0, ShadowToast.shownToastCount())
        assertTrue(b.isFinishing)
        assertTrue(shadowOf(app).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun puzzlesListAndDetail() {
        val ctl = main()
        val list = tab(ctl.get(), 0).findViewById<RecyclerView>(R.id.recyclerView)
        var shown = rows(list)
        // The list holds 9 rows and numbering starts at 1, so row index 3 reads "No.4".
        assertEquals(9, shown.size)
        assertEquals("No.4", text(shown[3], R.id.tvNumber))
        assertTrue(shown.all { text(it, R.id.tvStatus) == "答题状态：未作答" })
        shown[3].performClick(); idle()
        // The tap on row index 3 must start Tab1DetailActivity, and its question must be
        // getPuzzles()[3].
        val d = open<Tab1DetailActivity>()
        assertEquals("No.4", text(d.root, R.id.numberText))
        assertEquals(MysteryData.getPuzzles()[3].question, text(d.root, R.id.questionText))
        val options = d.findViewById<RecyclerView>(R.id.recyclerView)
        // The options list shows three rows labelled A, B and C.
        assertEquals(listOf("A", "B", "C"), rows(options).map { text(it, R.id.titleText) })

        // Submit with no choice: prompt, then close.
        click(d.root, R.id.submitButton)
        // The dialog must exist after a submit with no choice; its hint text is visible only in
        // this case and is GONE after a real answer, as checked further down.
        var dlg = dialog<DialogAnswerBinding>(d)!!
        assertEquals("请选择答案", dlg.binding.resultText.text)
        assertEquals(View.VISIBLE, dlg.binding.hintText.visibility)
        dlg.binding.closeButton.performClick(); idle()
        assertFalse(dlg.dialog?.isShowing == true)

        // A wrong choice (answer is B) is saved, marked and told; a second tap changes nothing.
        rows(options)[0].performClick(); idle()
        // Tapping an option answers at once: getSelectedKing for number 4 (counted from 1, while
        // getPuzzles index 3 is counted from 0) now returns "A".
        assertEquals("A", MysteryData.getSelectedKing(d, 4))
        dlg = dialog<DialogAnswerBinding>(d)!!
        assertEquals("很遗憾，回答错误", dlg.binding.resultText.text)
        assertEquals(View.GONE, dlg.binding.hintText.visibility)
        assertEquals("已提交", text(d.root, R.id.submitButton))
        assertEquals(View.VISIBLE, rows(options)[0].findViewById<View>(R.id.stateIcon).visibility)
        dlg.binding.closeButton.performClick(); idle()
        // A second tap, on B, keeps the stored "A" and puts no mark on B, so the first choice is
        // final; pressing submit afterwards only shows a toast.
        rows(options)[1].performClick(); idle()
        assertEquals("A", MysteryData.getSelectedKing(d, 4))
        assertEquals(View.GONE, rows(options)[1].findViewById<View>(R.id.stateIcon).visibility)
        click(d.root, R.id.submitButton)
        assertEquals("已提交", ShadowToast.getTextOfLatestToast())

        // Next walks to the last puzzle, then hides; a right choice there.
        repeat(5) { click(d.root, R.id.nextButton) }
        // Five presses of next from No.4 reach No.9, the last of the 9 puzzles, where next is
        // hidden and submit shows its label for an unanswered puzzle again.
        assertEquals("No.9", text(d.root, R.id.numberText))
        assertEquals(View.GONE, d.findViewById<View>(R.id.nextButton).visibility)
        assertEquals("提交答案", text(d.root, R.id.submitButton))
        // The third option is the one the list later shows as answered correctly for No.9.
        rows(options)[2].performClick(); idle()
        assertEquals("恭喜回答正确", dialog<DialogAnswerBinding>(d)!!.binding.resultText.text)
        click(d.root, R.id.backButton)
        assertTrue(d.isFinishing)

        // Back in the list: the three answer states; the saved choice shows again in the detail.
        ctl.pause().resume()
        shown = rows(list)
        assertEquals("答题状态：错误", text(shown[3], R.id.tvStatus))
        assertEquals("答题状态：正确", text(shown[8], R.id.tvStatus))
        assertEquals("答题状态：未作答", text(shown[0], R.id.tvStatus))
        shown[3].performClick(); idle()
        val again = open<Tab1DetailActivity>()
        assertEquals("已提交", text(again.root, R.id.submitButton))
        // Reopening No.4 shows it as submitted and marks only the stored choice, A.
        val marked = rows(again.findViewById(R.id.recyclerView)).map { it.findViewById<View>(R.id.stateIcon).visibility }
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), marked)
    }

    @Test
    fun casesGridAndAnalysis() {
        val list = tab(main().get(), 1).findViewById<RecyclerView>(R.id.recyclerView)
        // The cases grid has three columns.
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        val cells = rows(list)
        assertEquals(9, cells.size)
        val case = MysteryData.getCases()[4]
        assertEquals(case.title, text(cells[4], R.id.nameText))
        // The case number is padded to two digits: index 4 is shown as "No.05".
        assertEquals("编号 No.05", text(cells[4], R.id.numberText))
        cells[4].performClick(); idle()
        val d = open<Tab2DetailActivity>()
        assertEquals(case.title, text(d.root, R.id.titleView))
        assertEquals(case.content, text(d.root, R.id.subtitleView))
        click(d.root, R.id.analysisButton)
        val dlg = dialog<DialogTab2DetailBinding>(d)!!
        assertTrue(dlg.dialog!!.isShowing)
        // The analysis dialog shows the case's resolution text.
        assertEquals(case.resolution, dlg.binding.contentView.text.toString())
        dlg.binding.closeButton.performClick(); idle()
        assertFalse(dlg.dialog?.isShowing == true)
        click(d.root, R.id.backButton)
        assertTrue(d.isFinishing)
        // Each case has its own explanation.
        assertEquals(9, MysteryData.getCases().map { it.resolution }.toSet().size)

        // Recreated with the analysis open, as on a rotation: the restored dialog has no callback
        // and leaves.
        val ctl = Robolectric.buildActivity(Tab2DetailActivity::class.java).setup()
        // This detail is built with no intent extras; its analysis dialog is opened, and then the
        // activity is recreated.
        click(ctl.get().root, R.id.analysisButton)
        ctl.recreate()
        idle()
        // null means the restored dialog removed itself instead of staying on screen.
        assertEquals(null, dialog<DialogTab2DetailBinding>(ctl.get()))
    }

    @Test
    fun notesSeededEditedAndKept() {
        val list = tab(main().get(), 2).findViewById<RecyclerView>(R.id.recyclerView)
        // Opening the notes tab seeds storage, so the stored list equals getTab3Items right away.
        assertEquals(MysteryData.getTab3Items(), MysteryData.loadTab3Items(app))
        // The notes grid has two columns.
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        var cells = rows(list)
        // Cell 0 is the add cell: its add layout is shown and its content is hidden, so real notes
        // start at index 1.
        assertEquals(View.VISIBLE, cells[0].findViewById<View>(R.id.layoutAdd).visibility)
        assertEquals(View.GONE, cells[0].findViewById<View>(R.id.tvContent).visibility)
        assertEquals(MysteryData.getTab3Items()[1], text(cells[1], R.id.tvContent))

        // The first cell adds: empty text is refused with a toast, the dialog stays.
        cells[0].performClick(); idle()
        // The list's context is the host activity, whose fragment manager holds the edit dialog.
        val a = list.context as FragmentActivity
        var dlg = dialog<QmckDialogEditBinding>(a)!!
        assertEquals("", dlg.binding.etContent.text.toString())
        dlg.binding.tvConfirm.performClick(); idle()
        assertEquals("编辑内容不能为空", ShadowToast.getTextOfLatestToast())
        // Confirming empty text shows a toast and leaves the dialog open.
        assertTrue(dlg.dialog!!.isShowing)
        dlg.binding.etContent.setText("新笔记")
        dlg.binding.tvConfirm.performClick(); idle()
        assertFalse(dlg.dialog?.isShowing == true)

        // Another cell opens with its text and is replaced in place.
        rows(list)[1].performClick(); idle()
        dlg = dialog<QmckDialogEditBinding>(a)!!
        assertEquals(MysteryData.getTab3Items()[1], dlg.binding.etContent.text.toString())
        dlg.binding.etContent.setText("改过")
        dlg.binding.tvConfirm.performClick(); idle()
        // Expected storage: the first seed entry stays in place, index 1 is replaced, the rest are
        // unchanged, and the new note is added at the end.
        val saved = listOf("add", "改过") + MysteryData.getTab3Items().drop(2) + "新笔记"
        assertEquals(saved, MysteryData.loadTab3Items(app))

        // A new launch keeps the stored lines instead of seeding again.
        val again = tab(main().get(), 2).findViewById<RecyclerView>(R.id.recyclerView)
        // A fresh main activity shows the saved lines after the add cell, and storage is
        // unchanged, so it was not seeded again.
        cells = rows(again)
        assertEquals(saved.drop(1), cells.drop(1).map { text(it, R.id.tvContent) })
        assertEquals(saved, MysteryData.loadTab3Items(app))
    }

    @Test
    fun notesTopCards() {
        val page = tab(main().get(), 2)
        click(page, R.id.layoutTop1)
        val d = open<Tab3Top1DetailActivity>()
        val tags = d.findViewById<android.view.ViewGroup>(R.id.tagContainer)
        val detectives = MysteryData.getDetectives()
        // The tag container holds one TextView per detective, in getDetectives order.
        assertEquals(detectives.map { it.name }, (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        // The first tag starts selected with its title shown; tapping the third tag moves the
        // selection there alone and shows its title and subtitle.
        assertTrue(tags.getChildAt(0).isSelected)
        assertEquals(detectives[0].title, text(d.root, R.id.titleView))
        tags.getChildAt(2).performClick(); idle()
        assertFalse(tags.getChildAt(0).isSelected)
        assertTrue(tags.getChildAt(2).isSelected)
        assertEquals(detectives[2].title, text(d.root, R.id.titleView))
        assertEquals(detectives[2].subtitle, text(d.root, R.id.subtitleView))
        click(d.root, R.id.backButton)
        assertTrue(d.isFinishing)

        // The second top card opens Tab3Top2DetailActivity, whose back button finishes it.
        click(page, R.id.layoutTop2)
        val d2 = open<Tab3Top2DetailActivity>()
        click(d2.root, R.id.backButton)
        assertTrue(d2.isFinishing)
    }

    @Test
    fun profileGuestNameCacheChatAbout() {
        val page = tab(main().get(), 3)
        val name = text(page, R.id.usernameText)
        // The guest name is a fixed prefix followed by seven digits; passing the name as the
        // message shows it if the check fails.
        assertTrue(name, Regex("游客_\\d{7}").matches(name))
        // The name is kept under "qmck_username", and a second main activity shows the same name,
        // so it is not made again.
        assertEquals(name, getPreference(app, "qmck_username", ""))
        assertEquals(name, text(tab(main().get(), 3), R.id.usernameText))

        click(page, R.id.clearCacheItem)
        // Clearing the cache first asks through an AlertDialog; its positive button shows the
        // completion toast and closes the dialog.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(confirm.isShowing)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast())
        assertFalse(confirm.isShowing)

        click(page, R.id.onlineServiceItem)
        val chat = open<WebActivity>()
        // Online chat opens WebActivity, whose WebView loads an https page.
        assertTrue(shadowOf(chat.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl.startsWith("https://ykf-webchat.7moor.com/"))

        click(page, R.id.aboutUsItem)
        val about = open<AboutUsActivity>()
        // The about screen shows the version "1.0.0".
        assertEquals("1.0.0", text(about.root, R.id.versionText))
        // Each of the two about buttons opens a WebActivity that loads an https URL ending in its
        // page's file name; back finishes that activity before the next round.
        for ((button, url) in listOf(R.id.privacyButton to "secret.html", R.id.userAgreementButton to "user.html")) {
            click(about.root, button)
            val web = open<WebActivity>()
            val loaded = shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl
            assertTrue(loaded, loaded.startsWith("https://") && loaded.endsWith(url))
            click(web.root, R.id.backButton)
            assertTrue(web.isFinishing)
        }
        click(about.root, R.id.backButton)
        assertTrue(about.isFinishing)
    }
}
