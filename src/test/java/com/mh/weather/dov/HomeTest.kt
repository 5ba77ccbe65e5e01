/*
 * Checks the home screen against cities saved in CityRepository before it opens. The first city's
 * weather is fetched and cached. The bottom tabs hide and show one HomeFragment, the pager has one
 * page per city with a dot indicator, and the forecast row moves the dots and opens the detail
 * screen. It also covers a place the server does not know, having no city at all, the location
 * observer being released on detach, recreation, and the double back press to exit.
 */
package com.mh.weather.dov

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.data.model.City
import com.data.model.CityEvent
import com.seldeza.weather.HomeActivity
import com.weather.home.DetailActivity
import com.weather.home.HomeFragment
import com.weather.home.IndicatorScrollListener
import common.app.util.WeatherCache
import common.util.core.CityRepository
import common.util.helper.LocationObservable
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTestBase() {
    /**
     * The district is empty here, and the pager test expects the header to read 上海市 for this city.
     */
    private val shenzhen = City(104, "广东省", "深圳市", "南山区")
    private val shanghai = City(102, "上海市", "上海市", "")

    private fun HomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Picks the HomeFragment out of the attached fragments; first throws when there is none, which
     * fails the test.
     */
    private fun HomeActivity.home() = supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment

    @Test
    fun tabsSwitchKeepingTheirPagesAndTheDefaultCitysWeatherIsCached() {
        CityRepository.addCity(shenzhen)
        // Built by hand instead of with open so the controller is kept for the recreate further
        // down.
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = screen.get()
        settle()
        assertEquals("南山区", WeatherCache.getAddress())
        assertEquals("22", WeatherCache.getWeather()!!.temperature)

        val home = activity.home()
        assertTrue(activity.findViewById<View>(R.id.ll_one).isSelected)
        // The third tab hides HomeFragment instead of removing it. It moves the selected state and
        // the selected colour to that tab and puts the tab's title in tv_tab.
        activity.click(R.id.ll_three)
        assertTrue(home.isHidden)
        assertEquals("日历", activity.text(R.id.tv_tab))
        assertFalse(activity.findViewById<View>(R.id.ll_one).isSelected)
        assertEquals(activity.getColor(R.color.tab_text_selected), activity.findViewById<TextView>(R.id.tv_three).currentTextColor)
        assertEquals(activity.getColor(R.color.tab_text), activity.findViewById<TextView>(R.id.tv_one).currentTextColor)
        // Returning to the first tab must give back the very same fragment instance, no longer
        // hidden.
        activity.click(R.id.ll_one)
        assertSame(home, activity.home())
        assertFalse(home.isHidden)

        // Detaching the fragment must remove exactly one LocationObservable observer, so the count
        // is taken just before it. Reattaching rebuilds the view, and the header shows 南山区 again.
        val observers = LocationObservable.getInstance().countObservers()
        activity.supportFragmentManager.beginTransaction().detach(home).commitNow()
        assertEquals(observers - 1, LocationObservable.getInstance().countObservers())
        activity.supportFragmentManager.beginTransaction().attach(home).commitNow()
        assertEquals("南山区", activity.text(R.id.tvHeadAddress))
        // After recreate there must still be exactly one HomeFragment, and the first tab must be
        // selected again.
        screen.recreate()
        assertEquals(1, screen.get().supportFragmentManager.fragments.count { it is HomeFragment })
        assertTrue(screen.get().findViewById<View>(R.id.ll_one).isSelected)

        // The first back press only toasts the exit prompt, and a second press right after it
        // finishes the activity.
        screen.get().onBackPressed()
        settle()
        assertEquals("再按一次退出程序", toast())
        assertFalse(screen.get().isFinishing)
        screen.get().onBackPressed()
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun aPlaceTheServerDoesNotKnowLeavesTheCacheAndShowsItsMessage() {
        // The server has no weather for this place. Its failure message is toasted, nothing is
        // cached and tv_error is shown.
        CityRepository.addCity(City(106, "四川省", "成都市", "武侯区"))
        val activity = open<HomeActivity>()
        settle()
        assertNull(WeatherCache.getWeather())
        assertEquals("暂无该地区的天气数据", toast())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_error).visibility)
    }

    @Test
    fun pagesShowEachCitysWeatherAndTheForecastRowLightsDotsAndOpensDetail() {
        CityRepository.addCity(shenzhen)
        CityRepository.addCity(shanghai)
        val activity = open<HomeActivity>()
        settle()
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        // There is one page per saved city, so two here. The indicator is visible with two cities
        // and gone with none.
        assertEquals(2, pager.adapter!!.count)
        assertEquals("南山区", activity.text(R.id.tvHeadAddress))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.indicator).visibility)
        pager.currentItem = 1
        settle()
        assertEquals("上海市", activity.text(R.id.tvHeadAddress))
        val home = activity.home()
        val page = home.childFragmentManager.fragments[0].requireView()
        // The first child page shows the value 22 followed by a degree sign.
        assertEquals("22°", page.findViewById<TextView>(R.id.tv_temperature).text)

        val row = page.findViewById<RecyclerView>(R.id.rv_forecast)
        // The row is scrolled to item 6 and the listener is called by hand, which must light the
        // second of two dots. Dots are compared by constant state because each getDrawable call
        // returns a new Drawable.
        row.scrollToPosition(6)
        settle(100)
        IndicatorScrollListener(home).onScrolled(row, 0, 0)
        assertEquals(listOf(false, true), home.indicators.map { it.drawable.constantState == app.getDrawable(R.drawable.dot_on)!!.constantState })
        // Tapping a forecast item starts DetailActivity. Built without that intent, the detail
        // screen still titles itself 南山区.
        row.getChildAt(0).performClick()
        settle()
        assertEquals(DetailActivity::class.java.name, nextStarted().component!!.className)
        val detail = Robolectric.buildActivity(DetailActivity::class.java).setup().get()
        assertEquals("南山区", detail.findViewById<TextView>(R.id.tv_title).text)

        // Posting a city_select CityEvent with Shanghai's id, 102, must leave the pager on
        // Shanghai's index, 1.
        EventBus.getDefault().post(CityEvent(102, "city_select"))
        settle()
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun withNoCityTheErrorPanelAsksToAddOne() {
        val activity = open<HomeActivity>()
        settle()
        assertEquals("点击添加城市", activity.text(R.id.tvHeadAddress))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_net_error).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.indicator).visibility)
    }
}
