/*
 * Shows one weather page per saved city in a horizontal pager and keeps the header's place name in
 * step with the page on screen. The city list is read from CityRepository into cityList, which the
 * pager adapter, the header code and the indicator code all index. After each reload the adapter
 * is notified and the header and indicator are redrawn. Reloads come from CityEvent messages on
 * EventBus, from a location update that changes the located city, and from the fragment being
 * shown again after a location event. Listeners are registered in initView and released in
 * onDestroyView.
 */
package com.weather.home

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.core.application.App
import com.mh.weather.dov.R
import com.data.model.CityEvent
import com.data.model.CityInfo
import com.widget.view.CityViewPager
import com.app.weather.city.CityListActivity
import com.weather.base.BaseFragment
import common.permission.helper.PermissionHelper
import common.util.helper.CityRepository
import common.util.helper.ClickUtils
import common.util.helper.LocationObservable
import common.util.helper.ToolbarHelper
import common.web.helper.WebHelper
import me.relex.circleindicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

class HomeFragment : BaseFragment() {
    /**
     * Snapshot of the repository's cities that is replaced, not mutated, on each reload; pager
     * positions index into it, so every replacement must be followed by notifyDataSetChanged.
     */
    private var cityList: List<CityInfo> = ArrayList()
    /**
     * Index of the selected page, set in onPageSelected; startCitySelectOnPermission marks the
     * city at this index as selected before opening the city list.
     */
    private var currentPosition = 0
    /**
     * Set in initView; onEvent and onHiddenChanged use it, so they depend on initView having run
     * first.
     */
    private lateinit var viewPagerAdapter: MyViewPagerAdapter
    /** The forecast row's dots, one per group of five days; IndicatorScrollListener lights them. */
    var indicators: List<ImageView> = ArrayList()
    val indicatorImages = intArrayOf(R.drawable.dot_off, R.drawable.dot_on)
    var isPopupShown = false
    private val toolbarBg: Int =
        ContextCompat.getColor(App.getInstance().applicationContext, R.color.gradient_start)

    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * Runs on the main thread because every branch touches views; any other action, such as the
     * "up" event this fragment posts itself, falls through and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityEvent) {
        when (event.action) {
            "city_select" -> {
                val code = event.code
                Log.i("HomeFragment","===$code")
                cityList = CityRepository.getCities()
                viewPagerAdapter.notifyDataSetChanged()
                requireView().findViewById<CityViewPager>(R.id.viewpager).offscreenPageLimit=1
                // Stays 0 when no city matches, so the header then shows the first city. forEach
                // does not stop early, so the last match wins: with cities whose ids are 1, 2 and
                // 3 and a code of 2, the pager jumps to page 1.
                var to = 0
                cityList.forEach {
                    if(it.cityId==code){
                        to = cityList.indexOf(it)
                        // Passing false jumps straight to the page with no scroll animation.
                        requireView().findViewById<CityViewPager>(R.id.viewpager).setCurrentItem(to, false)
                        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.colorPrimary))
                        Log.i("HomeFragment","===to${cityList.indexOf(it)}")
                    }
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivHomeAddAddress).setImageResource(R.drawable.add)
                requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).setTextColor(resources.getColor(R.color.text_primary))
                // The header shows the most specific non-empty name: the district, else the city,
                // else the province, else an empty string. A city with an empty district and a
                // non-empty city name shows the city name.
                requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (!TextUtils.isEmpty(cityList[to].district)) {
                    cityList[to].district
                } else if (!TextUtils.isEmpty(cityList[to].city)) {
                    cityList[to].city
                } else {
                    cityList[to].province ?: ""
                }
                updateIndicatorVisibility()
            }
            "city_location"->{
                Log.i("HomeFragment","===city_location")
                // Only sets a flag; the reload happens in onHiddenChanged when the fragment is
                // shown again.
                needRefresh = true
            }
            "city_select_change"->{
                Log.i("HomeFragment","===city_select_change")
                cityList = CityRepository.getCities()
                viewPagerAdapter.notifyDataSetChanged()
                requireView().findViewById<CityViewPager>(R.id.viewpager).offscreenPageLimit=1
                // Jumps to the first page to match updateHeaderAddress, which reads index 0.
                requireView().findViewById<CityViewPager>(R.id.viewpager).currentItem=0
                // 刷新标题与指示器显隐
                updateHeaderAddress()
                updateIndicatorVisibility()
            }
        }
    }


    override fun initView() {
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this)

        cityList = CityRepository.getCities()
        val dots = requireView().findViewById<LinearLayout>(R.id.ll_dots)
        // Takes every child of the dot row in order and casts each one to ImageView, so that row
        // must hold only ImageViews.
        indicators = (0 until dots.childCount).map { dots.getChildAt(it) as ImageView }

        ToolbarHelper.bind(requireActivity(), requireView().findViewById(R.id.toolbar))

        // Uses childFragmentManager so the city pages belong to this fragment and are managed
        // along with it.
        viewPagerAdapter = MyViewPagerAdapter(childFragmentManager)
        requireView().findViewById<CityViewPager>(R.id.viewpager).adapter =
            viewPagerAdapter
        // Bound after the adapter is set, because the indicator reads its page count from the
        // pager's adapter.
        requireView().findViewById<CircleIndicator>(R.id.indicator).setViewPager(requireView().findViewById<CityViewPager>(R.id.viewpager))

        requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE

        // 根据城市数量更新指示器显隐
        updateIndicatorVisibility()
        // With no cities, the empty panel and the add-city prompt are shown and loadCityList is
        // skipped, so location updates are observed only when at least one city existed at start.
        if(cityList.size==0){
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = "点击添加城市"
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).setTextColor(resources.getColor(R.color.text_primary))
            requireView().findViewById<AppCompatImageView>(R.id.ivHomeAddAddress).setImageResource(R.drawable.add)
        }else{
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
            updateHeaderAddress()
            requireView().findViewById<CityViewPager>(R.id.viewpager).offscreenPageLimit=1
            loadCityList()
        }
        // 当 PagerAdapter 数据变化时自动更新指示器
        viewPagerAdapter.registerDataSetObserver(requireView().findViewById<CircleIndicator>(R.id.indicator).dataSetObserver)
        // 监听页面切换以同步 header
        requireView().findViewById<CityViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Redraws the header from the newly selected city, then posts a CityEvent with that
            // city's id and the action "up".
            override fun onPageSelected(position: Int) {
                currentPosition = position
                requireView().findViewById<AppCompatImageView>(R.id.ivHomeAddAddress).setImageResource(R.drawable.add)
                requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).setTextColor(resources.getColor(R.color.text_primary))
                requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (!TextUtils.isEmpty(cityList[position].district)) {
                    cityList[position].district
                } else if (!TextUtils.isEmpty(cityList[position].city)) {
                    cityList[position].city
                } else {
                    cityList[position].province ?: ""
                }
                EventBus.getDefault().post(CityEvent(cityList[position].cityId,"up"))
                PermissionHelper.requestPermission(requireActivity()){

                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // The add icon and the address row both open the city list through the same permission
        // check.
        ClickUtils.setOnClick(requireView().findViewById<AppCompatImageView>(R.id.ivHomeAddAddress), object : ClickUtils.OnViewClickListener {
            override fun onClick() {
                startCitySelectOnPermission()
            }
        })
        ClickUtils.setOnClick(requireView().findViewById<LinearLayout>(R.id.llAddress), object : ClickUtils.OnViewClickListener {
            override fun onClick() {
                startCitySelectOnPermission()
            }
        })
        ClickUtils.setOnClick(requireView().findViewById<LinearLayout>(R.id.ll_bn), object : ClickUtils.OnViewClickListener {
            override fun onClick() {
                PermissionHelper.requestPermission(requireActivity()) {
                    WebHelper.open(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery","备案")
                }
            }
        })
        PermissionHelper.load(requireActivity(),requireView().findViewById(R.id.fl_n_a))

    }

    /**
     * Set by the "city_location" event and consumed once by onHiddenChanged.
     */
    private var needRefresh = false
    /**
     * Kept so onDestroyView can remove this exact observer.
     */
    private var locationObserver: Observer? = null
    private fun loadCityList(){
        LocationObservable.getInstance().register(object : Observer {
            override fun update(observable: Observable?, arg: Any?) {
                // The cast relies on updates coming only from LocationObservable.
                val info = (observable as LocationObservable).getLocation()
                // The list is reloaded only when location state is 1 and updateLocationCity returns
                // 1. The pager then jumps to page 0, so the header is taken from index 0.
                if(info.state!=null&&info.state==1){
                    if(CityRepository.updateLocationCity(info)==1){
                        cityList = CityRepository.getCities()
                        viewPagerAdapter.notifyDataSetChanged()
                        requireView().findViewById<CityViewPager>(R.id.viewpager).offscreenPageLimit=1
                        requireView().findViewById<CityViewPager>(R.id.viewpager).currentItem=0
                        updateHeaderAddress()
                        updateIndicatorVisibility()       }
                }
            }
        }.also { locationObserver = it })
        // Called after register so that a result delivered by this refresh reaches the new
        // observer.
        LocationObservable.getInstance().refresh()

    }

    /**
     * Also hides the empty panel whenever cities exist. The dots are shown only for two or more
     * cities: with one city they are gone, with three they are visible.
     */
    private fun updateIndicatorVisibility() {
        if (cityList.size>0){
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
        }
        if (cityList.size == 0 || cityList.size == 1) {
            requireView().findViewById<CircleIndicator>(R.id.indicator).visibility = View.GONE
        } else {
            requireView().findViewById<CircleIndicator>(R.id.indicator).visibility = View.VISIBLE
        }
    }

    /**
     * The bounds check skips marking a city when currentPosition is past the end, for example
     * position 2 after the list shrinks to 2 cities; the city list opens either way.
     */
    private fun startCitySelectOnPermission() {
        PermissionHelper.requestPermission(requireActivity()) {
            if (cityList!=null&&cityList.size>currentPosition){
                CityRepository.setSelected(cityList[currentPosition],true)
            }
            startActivity(Intent(activity, CityListActivity::class.java))
        }
    }


    override fun onFirstVisible() {  }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Acts only when the fragment becomes visible, and only once per "city_location" event
        // because the flag is cleared first.
        if(!hidden){
            if(needRefresh){
                needRefresh = false
                cityList = CityRepository.getCities()
                viewPagerAdapter.notifyDataSetChanged()
                requireView().findViewById<CityViewPager>(R.id.viewpager).offscreenPageLimit=1
                requireView().findViewById<CityViewPager>(R.id.viewpager).currentItem=0
                updateHeaderAddress()
                updateIndicatorVisibility()
            }
        }

    }
    /**
     * Fills the header from the city at index 0, so callers pair it with moving the pager to page
     * 0. An empty list shows the add-city prompt and the empty panel instead.
     */
    fun updateHeaderAddress(){
        if(cityList.size==0){
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivHomeAddAddress).setImageResource(R.drawable.add)
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).setTextColor(resources.getColor(R.color.text_primary))
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = "点击添加城市"
        }else{
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.ivHomeAddAddress).setImageResource(R.drawable.add)
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).setTextColor(resources.getColor(R.color.text_primary))
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (!TextUtils.isEmpty(cityList[0].district)) {
                cityList[0].district
            } else if (!TextUtils.isEmpty(cityList[0].city)) {
                cityList[0].city
            } else {
                cityList[0].province ?: ""
            }
        }
    }
   /**
    * Applies the same primary colour that the "city_select" branch sets.
    */
   fun updateToolbarColor(){
        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.colorPrimary))
    }
    /**
     * Pairs with the register calls in initView, which runs once per view, so a new view
     * registers again and no update reaches a view that is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        locationObserver?.let { LocationObservable.getInstance().deleteObserver(it) }
    }

    private inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        // The count is read live from cityList, so replacing the list and then notifying changes
        // the number of pages.
        return cityList.size
    }

    override fun getItem(position: Int): Fragment {
        return CityFragment.newInstance(
            1, cityList[position])
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes ViewPager drop and rebuild every page on each notifyDataSetChanged,
        // so a reordered or shortened list never leaves a page showing the wrong city; the cost is
        // recreating all loaded pages.
        return PagerAdapter.POSITION_NONE
    }
    }

}
