/*
 * Opens the shop-list screens a category leads to, from the home grid or directly, and checks the
 * order of the listed shops under each sort. Every test starts logged in with a saved address and
 * with the fixed location rule in place. The shops helper reads names only from the pager page
 * currently showing, so the pages beside it do not mix into the order. The expected orders show
 * which sorts agree on the three food shops. Score, distance and recommended give one order; sales
 * and price give another.
 */
package minotro.hzy.app.main

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.util.setLatitude
import hzy.app.networklibrary.util.setLongitude
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import minotro.hzy.app.AppHost
import minotro.hzy.app.MainActivity
import minotro.hzy.app.R
import minotro.hzy.app.shop.CanyinwaimaiActivity
import minotro.hzy.app.shop.OrderingTest
import minotro.hzy.app.shop.OrderingTest.Companion.click
import minotro.hzy.app.shop.OrderingTest.Companion.row
import minotro.hzy.app.shop.OrderingTest.Companion.textView
import minotro.hzy.app.shop.ShopCategoryListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A category's shops and the food-delivery section, from the home grid; the sorts they send. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class CategoryTest {
    @get:Rule
    val leave = AppHost.LeaveApp()

    @get:Rule
    val fix = AppHost.HangzhouFix()

    @Before
    fun setUp() {
        // Runs before each test, so every screen opens as a logged-in user who already has an
        // address.
        OrderingTest.loggedInWithAddress()
    }

    @Test
    fun homeCategoryListsItsShops() {
        val category = fromHome("超市便利", ShopCategoryListActivity::class.java)
        assertTrue(AppHost.runUntil(5000) { shops(category) == listOf("便利蜂超市") })
        // The category screen shows the category's title in its search box.
        assertEquals("超市便利", category.findViewById<TextView>(R.id.search_text).text.toString())
    }

    @Test
    fun foodSectionShowsSubCategoriesAndSortedTabs() {
        val food = fromHome("餐饮外卖", CanyinwaimaiActivity::class.java)
        assertTrue(AppHost.runUntil(5000) { shops(food) == listOf("老杭州面馆", "川味小厨", "汉堡工坊") }) // 为您推荐: by score
        assertTrue(AppHost.texts(food).containsAll(listOf("快餐简餐", "米粉面馆", "汉堡炸鸡", "烧烤夜宵")))
        click(food.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(3)!!.getmView()) // 销量最高
        // Under the sales sort, the second and third shops swap places compared with the default
        // order.
        assertTrue(AppHost.runUntil(5000) { shops(food) == listOf("老杭州面馆", "汉堡工坊", "川味小厨") })

        // Tapping a sub-category row opens the plain category list, filtered down to that one
        // sub-category.
        click(row(textView(food.window.decorView, "汉堡炸鸡")!!))
        val sub = AppHost.follow(ShopCategoryListActivity::class.java)!!
        assertTrue(AppHost.runUntil(5000) { shops(sub) == listOf("汉堡工坊") })
    }

    @Test
    fun sortChipsReachTheShopList() {
        setLatitude(AppHost.app, 30.274) // the fix the location client left
        setLongitude(AppHost.app, 120.155)
        // Opens the category screen directly, without going through home. It passes the same
        // extras the food section is opened with: entryType 4 and parentCategoryId 1.
        val category = Robolectric.buildActivity(ShopCategoryListActivity::class.java, Intent(AppHost.app, ShopCategoryListActivity::class.java)
            .putExtra("title", "餐饮外卖").putExtra("entryType", 4).putExtra("parentCategoryId", 1)).setup().get()
        assertTrue(AppHost.runUntil(5000) { shops(category) == listOf("老杭州面馆", "川味小厨", "汉堡工坊") }) // score
        val chips = category.findViewById<RecyclerView>(R.id.recycler_view_kind)
        // Each chip is paired with the order it should produce. Distance and recommended match the
        // default, while sales and price both put the burger shop second. Ending on the
        // recommended chip also shows that the list can go back to the default order.
        for ((chip, order) in listOf("销量" to listOf("老杭州面馆", "汉堡工坊", "川味小厨"), "距离" to listOf("老杭州面馆", "川味小厨", "汉堡工坊"),
                "价格" to listOf("老杭州面馆", "汉堡工坊", "川味小厨"), "推荐" to listOf("老杭州面馆", "川味小厨", "汉堡工坊"))) {
            click(row(textView(chips, chip)!!))
            // The chip name is the assertion message, so a failure says which sort was wrong.
            assertTrue(chip, AppHost.runUntil(5000) { shops(category) == order })
        }
    }

    /** The screen a home category opens. */
    private fun <T : Activity> fromHome(category: String, screen: Class<T>): T {
        // Builds MainActivity and waits for the home grid to show the category. The category's row
        // is clicked, not the label, and the screen it starts is returned.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(AppHost.runUntil(5000) { textView(main.window.decorView, category) != null })
        click(row(textView(main.window.decorView, category)!!))
        return AppHost.follow(screen)!!
    }

    /** The shop names listed on the screen's current page (not the pages beside it), top down. */
    private fun shops(screen: Activity): List<String> {
        val pager = screen.findViewById<ViewPager>(R.id.viewpager)
        val out = ArrayList<String>()
        fun walk(v: View) {
            // Views that are not shown are skipped, together with everything below them, so hidden
            // rows and pages add no names.
            if (!v.isShown) return
            if (v.id == R.id.shop_name_text) out.add((v as TextView).text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // The !! throws if the fragment for the current page has no view yet.
        walk((pager.adapter as FragmentStatePagerAdapter).getItem(pager.currentItem).view!!)
        return out
    }
}
