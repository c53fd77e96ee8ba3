/*
 * Delegate that asks the host to refresh the student's info and builds the channel tabs when
 * showStudentInfo arrives. Each tab's NotificationListFragment is built from its channel's type,
 * id and key.
 */
package com.welmerel.smartclass.ui.delegate

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.NotificationChannel
import com.welmerel.smartclass.model.StudentInfo
import com.welmerel.smartclass.ui.contract.NoticeContract
import com.welmerel.smartclass.ui.presenter.fragment.NotificationListFragment

/**
 * The school notices, one tab per channel of the student: the school, then each class, then each
 * course. Each tab pages through that channel's notifications.
 */
class NotificationPage : DialogBaseView<NoticeContract.View>(), NoticeContract.Presenter {
    override fun getLayoutId(): Int = R.layout.activity_notification

    override fun getToolbarId(): Int = R.id.toolbar

    override fun initialize() {
        // The channels come from the student's info, which the host fetches.
        presenter.refresh()
    }

    /**
     * Each call puts a new adapter on the pager, so the tabs are rebuilt from the latest info.
     */
    override fun showStudentInfo(info: StudentInfo) {
        val channels = ArrayList<NotificationChannel>()
        channels.add(info.school)
        channels.addAll(info.normalClasses)
        channels.addAll(info.normalCourses)

        val pager = findView(R.id.pager) as ViewPager
        pager.adapter = ChannelPagerAdapter(channels)
        (findView(R.id.tab_layout) as TabLayout).setupWithViewPager(pager)
    }

    /**
     * Uses the delegate's fragment manager. FragmentPagerAdapter keeps the fragments it has
     * created, so getItem is asked for a position only when no fragment exists for it yet.
     */
    private inner class ChannelPagerAdapter(private val channels: List<NotificationChannel>)
        : FragmentPagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            val channel = channels[position]
            return NotificationListFragment.newInstance(channel.type, channel.id, channel.channelKey)
        }

        override fun getCount(): Int = channels.size

        /**
         * Tab titles are the channel names, in the same order as the fragments.
         */
        override fun getPageTitle(position: Int): CharSequence = channels[position].name
    }
}
