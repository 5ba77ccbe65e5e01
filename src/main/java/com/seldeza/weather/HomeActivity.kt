/*
 * Hosts a four-tab bottom bar that swaps fragments inside one container, and on each launch or new
 * intent closes a still-running splash screen and refreshes cached weather for the default city.
 * Each tab click hides every tracked fragment and resets all tab visuals. It then adds its own
 * fragment the first time, or shows it afterwards, and marks its tab selected. The LinearLayout's
 * isSelected flag is the only record of the current tab, and the click handlers read it to ignore
 * repeat taps. The weather request runs in a coroutine and writes to WeatherCache only on a
 * successful response.
 */
package com.seldeza.weather

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.app.weather.base.BaseActivity
import com.app.weather.secondtab.SecondTabFragment
import com.app.weather.fourthtab.FourthTabFragment
import com.app.weather.thirdtab.ThirdTabFragment
import com.weather.home.HomeFragment
import com.data.bean.weather.WeatherData
import com.gyf.immersionbar.ImmersionBar
import com.mh.weather.dov.R
import com.mh.weather.dov.ui.splash.SplashActivityZs
import com.umeng.analytics.MobclickAgent
import common.app.util.ActivityStack
import common.app.util.CityStore
import common.app.util.ToastUtil
import common.app.util.WeatherCache
import common.network.util.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uc774uc774ube44uc774ub2e4ube44uc2f8ube44.uc2f8ub2e4ube44uc774ube44uc774uc774uc2f8uc2f8.uc774ub2e4ub2e4uc774ube44uc774

class HomeActivity : BaseActivity() {
    private val handler = Handler()
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * exceeds the 2000 ms window.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Each tab fragment stays null until its tab first opens, except this one, which initView
     * creates. Once created, each is only hidden and shown, never removed, so it keeps its state.
     */
    private var weatherFragment: HomeFragment? = null
    private var secondFragment: SecondTabFragment? = null
    private var thirdFragment: ThirdTabFragment? = null
    private var fourthFragment: FourthTabFragment? = null

    /**
     * Exiting takes two presses within 2000 ms. For example, a press at 10000 shows the toast; a
     * press at 11500 (gap 1500) finishes the activity. A press at 12500 (gap 2500) instead shows
     * the toast again and restarts the window. A gap of exactly 2000 also finishes.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtil.show("再按一次退出程序")
            lastBackPressTime = currentTime
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // No fragments are restored after a recreation: initView adds and tracks the tab
        // fragments afresh, and restored ones would stay untracked under them.
        super.onCreate(null)
        handleLaunchIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any callbacks or messages still queued on the handler so none run after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent delivered to this existing instance repeats the splash cleanup and weather
        // refresh done in onCreate.
        handleLaunchIntent(intent)
    }

    override fun getLayoutId() = R.layout.activity_home
    override fun initData() {}

    /**
     * Puts all four tabs back in the unselected look and clears their isSelected flags. The caller
     * then restyles only the tab being opened.
     */
    private fun resetTabs(){
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<LinearLayout>(R.id.ll_bot).setBackgroundColor(resources.getColor(R.color.tab_bar))
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_text))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_text))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_weather_off)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_air_off)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_calendar_off)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_mine_off)
    }
    
    /**
     * Queues hides only for fragments that exist, since null ones were never added. Nothing
     * changes until the caller commits.
     */
    private fun hideFragments(transaction: FragmentTransaction){
        weatherFragment?.let { transaction.hide(it) }
        secondFragment?.let { transaction.hide(it) }
        thirdFragment?.let { transaction.hide(it) }
        fourthFragment?.let { transaction.hide(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // setupFirstTab dereferences weatherFragment with !!, so it must be assigned first.
        if (weatherFragment == null) weatherFragment = HomeFragment()
        setupFirstTab()
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            // Ignores taps on the tab already shown. Otherwise the tab would be reset and its
            // fragment re-shown for no change.
            if (findViewById<LinearLayout>(R.id.ll_one).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideFragments(transaction)
            resetTabs()
            MobclickAgent.onEvent(this, "qlzq")
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            
            // weatherFragment is normally set in initView, so this usually takes the show branch.
            // The add branch covers it being null.
            if (weatherFragment == null) {
                weatherFragment = HomeFragment()
                transaction.add(R.id.home_framelayout, weatherFragment!!)
            } else {
                transaction.show(weatherFragment!!)
            }

            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_selected))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_weather_on)
            findViewById<LinearLayout>(R.id.ll_one).isSelected = true
            // The hides and the add or show are committed together, so the switch applies as a
            // single transaction.
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_two).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideFragments(transaction)
            resetTabs()
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            
            // The first visit creates and adds the fragment. Later visits only show the hidden
            // instance.
            if (secondFragment == null) {
                secondFragment = SecondTabFragment()
                transaction.add(R.id.home_framelayout, secondFragment!!)
            } else {
                transaction.show(secondFragment!!)
            }

            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text_selected))
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_air_on)
            findViewById<LinearLayout>(R.id.ll_two).isSelected = true
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_three).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideFragments(transaction)
            resetTabs()
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            
            if (thirdFragment == null) {
                thirdFragment = ThirdTabFragment()
                transaction.add(R.id.home_framelayout, thirdFragment!!)
            } else {
                transaction.show(thirdFragment!!)
            }

            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_text_selected))
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_calendar_on)
            findViewById<LinearLayout>(R.id.ll_three).isSelected = true
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            if(findViewById<LinearLayout>(R.id.ll_four).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideFragments(transaction)
            resetTabs()
            MobclickAgent.onEvent(this, "ring")
            ImmersionBar.with(this).statusBarDarkFont(true).init()

            if (fourthFragment == null) {
                fourthFragment = FourthTabFragment()
                transaction.add(R.id.home_framelayout, fourthFragment!!)
            } else {
                transaction.show(fourthFragment!!)
            }

            findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_text_selected))
            findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_mine_on)
            findViewById<LinearLayout>(R.id.ll_four).isSelected = true
            transaction.commit()
        }
    }

    /**
     * Builds the initial screen: adds the home fragment with nothing to hide, since no other tab
     * fragment exists yet, and styles tab one as selected so a tap on it is ignored.
     */
    private fun setupFirstTab(){
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.home_framelayout, weatherFragment!!).commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_selected))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_weather_on)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }

    private fun handleLaunchIntent(intent: Intent) {
        // Finishes the splash activity if ActivityStack still holds it and it is not already
        // finishing. Nothing happens if none is found.
        ActivityStack.getInstance()
            .getActivity(SplashActivityZs::class.java)
            ?.takeIf { !it.isFinishing }
            ?.finish()
        loadDefaultWeather()
    }

    private fun loadDefaultWeather() {
        // Uses the first city flagged as default. With no list, an empty list or no default, it
        // returns without making a request.
        val defaultCity = CityStore.getCityList()?.firstOrNull { it.isDefault } ?: return
        val headers = linkedMapOf(
            "Content-Type" to "application/x-www-form-urlencoded"
        )
        // Missing province, city or district values are sent as empty strings.
        val params = linkedMapOf(
            "province" to (defaultCity.province ?: ""),
            "city" to (defaultCity.city ?: ""),
            "area" to (defaultCity.district ?: "")
        )
        // The request runs in a new coroutine, so this method returns at once and nothing waits
        // for the result.
        CoroutineScope(uc774ub2e4ub2e4uc774ube44uc774.싸이다비다다비싸()).launch {
            try {
                val response = ApiClient(1).getApiService().fetchWeather(headers, params)
                val data = response.data
                // The result is cached only when the code is 200 and the payload is a WeatherData.
                // Any other response leaves the cache untouched.
                if (response.code == 200 && data is WeatherData) {
                    // The display name is the most specific non-empty part, where
                    // TextUtils.isEmpty counts null and "" as empty. For example, an empty
                    // district with city "A" gives "A". If all three are empty, the empty province
                    // is used.
                    val addressForDisplay = when {
                        !TextUtils.isEmpty(defaultCity.district) -> defaultCity.district.orEmpty()
                        !TextUtils.isEmpty(defaultCity.city) -> defaultCity.city.orEmpty()
                        else -> defaultCity.province.orEmpty()
                    }
                    WeatherCache.saveWeather(data, addressForDisplay)
                }
            } catch (e: Exception) {
                // a failed request is ignored
            }
        }
    }
}
