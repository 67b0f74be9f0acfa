/*
 * initView copies the intent's list into mList, clamps the start index, and builds a PagerAdapter
 * that creates one PhotoView per page on demand and removes it when the pager drops it. mList is
 * the single source for the page count, the image urls and the index label, so it must be filled
 * before the adapter is set. The label is written directly once, and a page-change listener keeps
 * it in step after that.
 */
package hzy.app.networklibrary.view.imagepick

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.image.setImageURL

import uk.co.senab.photoview.PhotoView

/**
 * Full-screen picture viewer: swipes through the IMAGE_INFO list (ArrayList<ImageInfo>) starting
 * at CURRENT_ITEM, pictures zoomable, "n/total" on top; a tap on a picture closes it.
 */
class MyImagePreviewActivity : BaseActivity() {
    private val mList = ArrayList<ImageInfo>()

    override fun getLayoutId(): Int = R.layout.activity_my_image_preview

    override fun getEmptyLayout(): View = findViewById<FrameLayout>(R.id.preview_root_layout)

    override fun initView() {
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra("IMAGE_INFO") as? ArrayList<ImageInfo>)?.let { mList.addAll(it) }
        // Clamping keeps the start page valid: CURRENT_ITEM 5 with 3 images becomes 2, and an
        // empty list gives 0.
        val current = intent.getIntExtra("CURRENT_ITEM", 0).coerceIn(0, Math.max(0, mList.size - 1))
        val indexText = findViewById<TextView>(R.id.preview_index_text)
        val viewPager = findViewById<ViewPager>(R.id.preview_viewpager)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = mList.size

            // instantiateItem returns the PhotoView itself as the page key, so an identity check
            // is the match.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val photoView = PhotoView(container.context)
                val info = mList[position]
                photoView.setImageURL(if (info.bigImageUrl.isEmpty()) info.thumbnailUrl else info.bigImageUrl)
                photoView.setOnPhotoTapListener { _, _, _ -> finish() }
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return photoView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indexText.text = "${position + 1}/${mList.size}"
            }
        })
        viewPager.currentItem = current
        // Setting currentItem to 0 does not fire onPageSelected, so the label is written here too;
        // an empty list shows nothing rather than 1/0.
        indexText.text = if (mList.isEmpty()) "" else "${current + 1}/${mList.size}"
    }

    override fun finish() {
        super.finish()
        // No system transition, matching how the preview was opened.
        overridePendingTransition(0, 0)
    }
}
