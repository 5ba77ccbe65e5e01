/*
 * Robolectric tests of the city screens and the CityRepository rules. They cover picking a city
 * through search, confirming with no selection, the more-cities prompt, delete refusals and row
 * dragging in edit mode, and selecting a city by tapping its name. Tests that check CityEvent
 * posts register this class on EventBus and unregister it at the end.
 */
package com.mh.weather.dov

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import com.app.weather.city.CityListActivity
import com.app.weather.city.CityNavigator
import com.app.weather.city.CityPickerActivity
import com.data.model.City
import com.data.model.CityEvent
import com.seldeza.weather.HomeActivity
import common.util.core.CityRepository
import common.util.helper.LocationInfo
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CityTest : AppTestBase() {
    /**
     * CityEvents seen while registered, except those whose action is "up".
     */
    private val events = ArrayList<CityEvent>()

    @Subscribe
    fun onEvent(event: CityEvent) {
        if (event.action != "up") events.add(event)
    }

    private fun picker(intent: android.content.Intent) =
        Robolectric.buildActivity(CityPickerActivity::class.java, intent).setup().get()

    /**
     * Opens the city list and taps tv_edit to enter edit mode.
     */
    private fun editing() = open<CityListActivity>().apply { click(R.id.tv_edit) }

    /**
     * Saved cities by district, in stored order.
     */
    private fun names() = CityRepository.cities().map { it.district }

    @Test
    fun thePickerNarrowsByTextAndSavesTheSelectedCityAsTheFirstDefault() {
        EventBus.getDefault().register(this)
        val list = open<CityListActivity>()
        list.click(R.id.ll_search)
        val picker = picker(nextStarted())
        picker.findViewById<EditText>(R.id.et_search).setText("杭州")
        settle()
        // Typing 杭州 narrows the list to a single row.
        assertEquals(1, picker.findViewById<RecyclerView>(R.id.rv_cities).adapter!!.itemCount)
        picker.click(R.id.tv_name)
        picker.click(R.id.tv_confirm)
        // One city is saved and is default as the only one; one CityEvent is posted, and the
        // picker closes.
        assertEquals(listOf("西湖区"), names())
        assertTrue(CityRepository.cities()[0].isDefault)
        assertEquals(listOf(CityEvent(105, "city_select")), events)
        assertTrue(picker.isFinishing)
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun confirmingWithNothingSelectedSavesNothing() {
        // An empty intent gives the picker no extras.
        val picker = picker(android.content.Intent())
        picker.click(R.id.tv_confirm)
        assertEquals("请先选择一个城市", toast())
        assertTrue(CityRepository.cities().isEmpty())
        assertFalse(picker.isFinishing)
    }

    @Test
    fun theMoreCitiesEntryOffersTheUnsavedCitiesAndNothingWhenAllAreSaved() {
        grantLocation()
        CityRepository.addCity(City(101, "北京市", "北京市", "朝阳区"))
        val home = open<HomeActivity>()
        settle()
        home.click(R.id.tv_more)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        // With one city saved, the picker offers five rows.
        assertEquals(5, picker(nextStarted()).findViewById<RecyclerView>(R.id.rv_cities).adapter!!.itemCount)

        // Once every bundled city is saved, the prompt's positive button starts no screen.
        CityRepository.saveCities(CityNavigator.bundledCities(app))
        home.click(R.id.tv_more)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertNull(nextStarted())
    }

    @Test
    fun deletingRefusesTheLocationDefaultAndLastCityAndTheDragKeepsTheFirstRow() {
        grantLocation()
        CityRepository.addCity(City(101, "北京市", "北京市", "朝阳区"))
        // Deleting the only city, which is the default, is refused with the default-city toast.
        editing().click(R.id.city_et)
        assertEquals("不能删除默认城市", toast())
        // Saved again as a plain single city, it is refused instead because it is the last city.
        CityRepository.saveCities(listOf(City(101, "北京市", "北京市", "朝阳区")))
        editing().click(R.id.city_et)
        assertEquals("城市不能为空", toast())

        CityRepository.addCity(City(102, "上海市", "上海市", "浦东新区"))
        CityRepository.addCity(City(103, "广东省", "广州市", "天河区"))
        // The first location update inserts 南山区 at index 0 and returns 1; the same place again
        // changes nothing and returns 0.
        assertEquals(1, CityRepository.updateLocationCity(LocationInfo(1, "广东省", "深圳市", "南山区")))
        assertEquals(0, CityRepository.updateLocationCity(LocationInfo(1, "广东省", "深圳市", "南山区")))
        // The list is now 南山区, 朝阳区, 浦东新区, 天河区, with the location city first.
        val activity = editing()
        activity.click(R.id.city_et)
        assertEquals("不能删除定位城市", toast())
        // The third select icon makes 浦东新区 the single default.
        activity.click(R.id.image_select, 2)
        assertTrue(CityRepository.cities()[2].isDefault)
        assertEquals(1, CityRepository.cities().count { it.isDefault })
        // Deleting row 1 removes 朝阳区.
        activity.click(R.id.city_et, 1)
        assertEquals(listOf("南山区", "浦东新区", "天河区"), names())

        val rows = activity.findViewById<SwipeRecyclerView>(R.id.recycler_city)
        // The touch helper is a private field of SwipeRecyclerView, read by reflection so the test
        // can drive moves directly.
        val helper = SwipeRecyclerView::class.java.getDeclaredField("mItemTouchHelper")
            .apply { isAccessible = true }.get(rows) as DefaultItemTouchHelper
        val row = { i: Int -> rows.findViewHolderForAdapterPosition(i)!! }
        // Moving the first row, the location city, is refused; moving row 1 onto row 2 swaps the
        // two in storage.
        assertFalse(helper.onItemMoveListener.onItemMove(row(0), row(1)))
        assertTrue(helper.onItemMoveListener.onItemMove(row(1), row(2)))
        assertEquals(listOf("南山区", "天河区", "浦东新区"), names())
        // With row 1 in drag state, a tap on a name must not close the list.
        helper.onItemStateChangedListener.onSelectedChanged(row(1), OnItemStateChangedListener.ACTION_STATE_DRAG)
        activity.click(R.id.tv_city_name)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun tappingANameClosesTheListAndSelectsThatCity() {
        EventBus.getDefault().register(this)
        CityRepository.addCity(City(101, "北京市", "北京市", "朝阳区"))
        val screen = Robolectric.buildActivity(CityListActivity::class.java).setup()
        val activity = screen.get()
        activity.click(R.id.tv_city_name)
        assertTrue(activity.isFinishing)
        screen.pause().stop().destroy()
        // The event is checked only after the list is destroyed and 200 ms of looper time have
        // passed.
        settle(200)
        assertEquals(listOf(CityEvent(101, "city_select")), events)
        EventBus.getDefault().unregister(this)
    }
}
