/*
 * Shows a swipeable pager with one DayFragment per entry in Vars.days. It records the shown page
 * in Vars.selectedDay and reopens that page whenever the view is rebuilt.
 */
package com.mirenia.solen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

class CalWeekFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.activity_cal_week, container, false)

        view.findViewById<ViewPager2>(R.id.dayPager).apply {
            // Using childFragmentManager and the view lifecycle makes the pages live and die with
            // this fragment's view.
            val myAdapter = DayPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)

            for (i in Vars.days.indices) {
                myAdapter.addFragment(DayFragment(i))
            }

            registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // This keeps Vars.selectedDay equal to the page on screen, so the same day
                    // comes back when the view is rebuilt.
                    Vars.selectedDay = position
                }
            })

            adapter = myAdapter

            // This call has to come after the adapter is set; otherwise there are no pages for the
            // index to select.
            setCurrentItem(Vars.selectedDay)
        }

        return view
    }
}
