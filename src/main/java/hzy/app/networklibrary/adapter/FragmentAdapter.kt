/*
 * Supplies a fixed list of BaseFragment pages to a FragmentStatePagerAdapter, with optional
 * per-page titles that can be replaced later.
 */
package hzy.app.networklibrary.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import hzy.app.networklibrary.base.BaseFragment

class FragmentAdapter(fm: FragmentManager,
                      private var list: List<BaseFragment>,
                      private var listTitle: MutableList<String>  = arrayListOf())
    :
        FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment? {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A position with no title falls back to the superclass, which returns null; for example,
        // three fragments with two titles leave position 2 untitled.
        return if (listTitle.isNotEmpty() && position in 0 until listTitle.size) listTitle[position] else super.getPageTitle(position)
    }

    /**
     * 设置fragment标题
     */
    fun setPageTitle(position: Int,title:String){
        // Out-of-range positions are ignored rather than appended.
        if (position in 0 until listTitle.size) {
            listTitle[position] = title
            notifyDataSetChanged()
        }
    }
}
