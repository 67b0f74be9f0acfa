/*
 * Runs the delivery-address screens end to end under Robolectric, against the server that AppHost
 * provides. Each test starts from a logged-in user built by OrderingTest, then either starts
 * MainActivity or starts a screen directly. It drives the screens by clicking views, picks up each
 * newly started activity with AppHost.follow, and waits for network answers with AppHost.runUntil.
 * Results are checked twice: on screen, and in the server's own address list read through
 * addresses(). The two rules apply around every test.
 */
package minotro.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.baidumaplibrary.SearchAddressActivity
import hzy.app.networklibrary.view.LayoutHeader
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.common.AppTipDialogFragment
import minotro.hzy.app.shop.OrderingTest
import minotro.hzy.app.shop.OrderingTest.Companion.click
import minotro.hzy.app.shop.OrderingTest.Companion.post
import minotro.hzy.app.shop.OrderingTest.Companion.row
import minotro.hzy.app.shop.OrderingTest.Companion.textView
import minotro.hzy.app.shop.OrderingTest.Companion.toast
import minotro.hzy.app.shop.address.AddressListActivity
import minotro.hzy.app.shop.address.AddressUpdateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The delivery addresses from Mine's 收货地址: add (place from the map search), edit, delete. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class AddressTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    @get:Rule
    val fix = AppHost.HangzhouFix()

    @Test
    fun mineAddressesAreAddedEditedAndDeleted() {
        val token = OrderingTest.loggedInWithAddress()
        // single() fails unless the seeded user has exactly one address; deleting it makes the
        // list screen start from its empty state.
        post("consumer/user/receiverAddrDelete", token, "receiverAddrId" to addresses(token).single().get("id").asInt) // a user with no address yet
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MineTest.mineTab(main)
        click(row(textView(main.window.decorView, "收货地址")!!))
        val list = AppHost.follow(AddressListActivity::class.java)!!
        // The list loads from the server, so the empty-list placeholder is polled for up to 5 s
        // instead of being checked once.
        assertTrue(AppHost.runUntil(5000) { textView(list.window.decorView, "暂无数据") != null })

        // add: the place from the map search, then the details
        click(list.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText)
        // In add mode the header's right-hand text opens a blank form.
        val form = AppHost.follow(AddressUpdateActivity::class.java)!!
        // The area field does not take typing; it opens the map search, and the chosen place is
        // written back into it.
        click(form.findViewById(R.id.map_quyu_text_address))
        val search = AppHost.follow(SearchAddressActivity::class.java)!!
        search.findViewById<EditText>(R.id.search_edit).setText("宝石")
        // Search results arrive asynchronously after the text change, so the wait is needed before
        // the row exists.
        assertTrue(AppHost.runUntil(5000) { textView(search.window.decorView, "宝石山") != null })
        // The tap goes to layout_address inside the result row, not to the row itself.
        click(row(textView(search.window.decorView, "宝石山")!!).findViewById(R.id.layout_address))
        // Picking a place finishes the search screen at once and hands the place back to the form.
        assertTrue(search.isFinishing)
        assertEquals("宝石山", form.findViewById<TextView>(R.id.map_quyu_text_address).text.toString())
        fill(form, "王五", "13800000002", "3幢201")
        // The company tag, which the saved record is expected to carry as tag 1.
        click(form.findViewById(R.id.sign_gongsi))
        click(form.findViewById(R.id.tijiao_text))
        // The form closes only after the server accepts the save, and the list refreshes
        // afterwards, so both conditions are awaited together.
        assertTrue(AppHost.runUntil(5000) { form.isFinishing && textView(list.window.decorView, "王五") != null })
        val saved = addresses(token).first { it.get("linkman").asString == "王五" }
        // The county was never typed: it comes with the place chosen in the search, along with the
        // area name and the coordinates.
        assertEquals(listOf("宝石山", "3幢201", "西湖区", "1"), listOf("area", "address", "county", "tag").map { saved.get(it).asString })
        // The latitude is a double taken from the search result, so it is compared within 1e-6.
        assertEquals(30.266418, saved.get("lat").asDouble, 1e-6)

        // edit: the row opens the form filled in
        click(row(textView(list.window.decorView, "王五")!!))
        // Tapping a saved row opens the same form in edit mode, filled from that record.
        val edit = AppHost.follow(AddressUpdateActivity::class.java)!!
        assertEquals("3幢201", edit.findViewById<EditText>(R.id.xiangxidizhi_edit_address).text.toString())
        edit.findViewById<EditText>(R.id.name_edit_address).setText("王六")
        click(edit.findViewById(R.id.tijiao_text))
        // Only the name was changed; the place picked earlier must survive the edit, as the next
        // check confirms on the server.
        assertTrue(AppHost.runUntil(5000) { edit.isFinishing && textView(list.window.decorView, "王六") != null })
        assertEquals("宝石山", addresses(token).first { it.get("linkman").asString == "王六" }.get("area").asString)

        // delete, after the confirmation
        click(row(textView(list.window.decorView, "王六")!!))
        val del = AppHost.follow(AddressUpdateActivity::class.java)!!
        // In edit mode the same header text means delete, and it first shows a confirmation dialog
        // tagged with the dialog's class name.
        click(del.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText)
        val tip = del.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        click(tip.view!!.findViewById(R.id.confirm_text))
        // The edit form closes and the row disappears only once the server has answered the
        // delete.
        assertTrue(AppHost.runUntil(5000) { del.isFinishing && textView(list.window.decorView, "王六") == null })
        assertEquals(emptyList<String>(), addresses(token).map { it.get("linkman").asString })
    }

    @Test
    fun formSaysTheFirstMissingFieldInItsOrder() {
        OrderingTest.loggedInWithAddress()
        // The form is built with a bare intent, so it has no address to edit and acts as a new
        // one.
        val form = Robolectric.buildActivity(AddressUpdateActivity::class.java, Intent(AppHost.app, AddressUpdateActivity::class.java)).setup().get()
        val submit = form.findViewById<View>(R.id.tijiao_text)
        fill(form, "王五", "13800000002", "3幢201")
        click(submit)
        // The place is checked first, even though every typed field is filled.
        assertEquals("请选择收货地址", toast())
        // Sets the place text directly, skipping the map search; this is enough to pass the place
        // check.
        form.findViewById<TextView>(R.id.map_quyu_text_address).text = "宝石山"
        fill(form, "王五", "13800000002", "")
        click(submit)
        // With the place set, the detail text is checked next, before the phone.
        assertEquals("请填写详细地址", toast())
        fill(form, "王五", "", "3幢201")
        click(submit)
        assertEquals("请填写手机号", toast())
        // the landline switch empties the number and asks for a landline
        fill(form, "王五", "13800000002", "3幢201")
        // Switching to landline clears the number already typed, so the following submit fails on
        // the landline field.
        click(form.findViewById(R.id.zuoji_shouji_tip_text))
        assertEquals("", form.findViewById<EditText>(R.id.phone_edit_address).text.toString())
        click(submit)
        assertEquals("请填写座机号", toast())
        // None of the rejected submits closed the form.
        assertFalse(form.isFinishing)
    }

    @Test
    fun listJoinsPagesUntilTheLast() {
        val token = OrderingTest.loggedInWithAddress()
        // Eleven new addresses plus the seeded one make 12 on the server, enough for a full first
        // page and a short second page.
        for (i in 1..11) post("consumer/user/receiverAddrSave", token, "linkman" to "联系人$i", "mobile" to "13800000002", "area" to "湖滨路${i}号", "lat" to 30.276, "lon" to 120.16)
        val list = Robolectric.buildActivity(AddressListActivity::class.java, Intent(AppHost.app, AddressListActivity::class.java)
            .putExtra("title", "收货地址").putExtra("eventType", "").putExtra("county", "")).setup().get()
        val srl = list.findViewById<SmartRefreshLayout>(R.id.srl)
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view).adapter!!
        // The first page holds 10 rows.
        assertTrue(AppHost.runUntil(5000) { rows.itemCount == 10 })
        assertTrue(srl.isEnableLoadmore)
        srl.autoLoadmore()
        // Load-more appends the remaining 2 (10 + 2 = 12). Because that page was short, load-more
        // is then switched off.
        assertTrue(AppHost.runUntil(5000) { rows.itemCount == 12 })
        assertFalse(srl.isEnableLoadmore)
        srl.autoRefresh() // page 1 again replaces the list
        AppHost.runUntil(1500)
        // A refresh fetches page 1 again and replaces the list rather than appending to it: 12
        // rows drop back to 10, and load-more is on again.
        assertEquals(12 - 2, rows.itemCount)
        assertTrue(srl.isEnableLoadmore)
    }

    /**
     * All three fields are always overwritten, so an empty argument clears a field left over from
     * an earlier call.
     */
    private fun fill(form: Activity, name: String, phone: String, detail: String) {
        form.findViewById<EditText>(R.id.name_edit_address).setText(name)
        form.findViewById<EditText>(R.id.phone_edit_address).setText(phone)
        form.findViewById<EditText>(R.id.xiangxidizhi_edit_address).setText(detail)
    }

    /**
     * Reads up to 50 addresses from page 1 of the server's list, so the checks do not depend on
     * what the screen shows.
     */
    private fun addresses(token: String) =
        post("consumer/user/receiverAddrPage", token, "page" to 1, "limit" to 50).getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject }
}
