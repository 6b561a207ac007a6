/*
 * Serves pages from the public fragments list, which callers fill in order before attaching the
 * adapter; getItem and getCount read that list directly, so position n shows fragments[n].
 */
package com.obvadex.library.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerAdapter(fm: FragmentManager, behavior: Int = FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT): FragmentStatePagerAdapter(fm, behavior) {

    val fragments = ArrayList<Fragment>()


    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }


}
