/*
 * Shows the saved cities from CityRepository in a swipeable list and lets the user delete,
 * reorder, select or make a city the default. Taps and drags change CityRepository first, then
 * loadCityList reloads the adapter from it, so the list on screen always follows what is stored.
 * Leaving the screen posts a CityEvent on EventBus after a 100 ms delay, through the main-thread
 * handler, so other screens can switch city. The same screen also has settings, feedback and a
 * version check, which runs in a coroutine that onDestroy cancels.
 */
package com.app.weather.city

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.weather.base.BaseMvpActivity
import com.app.weather.activity.AboutActivity
import com.app.weather.activity.FeedbackActivity
import com.data.model.City
import com.data.model.CityEvent
import com.data.model.ConfigQuery
import com.data.model.VersionInfo
import com.google.gson.Gson
import com.mh.weather.dov.R
import com.mvp.presenter.CityListPresenter
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import common.dialog.core.UpdateInfo
import common.network.core.ApiFactory
import common.permission.core.PermissionUtils
import common.util.core.ChannelUtils
import common.util.core.CityRepository
import common.util.core.ClickUtils
import common.util.core.PreferenceHelper
import common.util.core.StatusBarHelper
import common.util.core.ToastUtils
import common.util.core.VersionComparator
import common.util.core.VersionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Collections

/**
 * Screen that edits the city list; its presenter comes from createPresenter and it does not use
 * the presenter in this class.
 */
class CityListActivity : BaseMvpActivity<CityListPresenter>() {

    /**
     * Runs the delayed event posts on the main thread; they are posted just before finish() and
     * still run after this screen is destroyed.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set on the first city-name tap so that more taps before the screen closes post no second
     * select event; it stays true after that.
     */
    var isNavigating = false
    /**
     * Set only when a default-city change really happens; onBackPressed reads it to choose between
     * a select event and a change event.
     */
    var cityChanged = false
    private var updateJob: Job? = null
    /**
     * Becomes true the first time edit mode is entered and stays true after btn_finish leaves edit
     * mode, so onBackPressed still sends an event.
     */
    private var editModeEntered = false
    private val adapter: CityListAdapter by lazy { CityListAdapter() }
    private var updateDialog: UpdateInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_city_list

    override fun initData() = Unit

    override fun setupViews(savedInstanceState: Bundle?) {
        StatusBarHelper.fit(this, findViewById<LinearLayout>(R.id.ll_top))
        // Sets two stored flags to true each time this screen is built; this class never reads
        // them.
        PreferenceHelper.put("isFirst", true)
        PreferenceHelper.put("isFirst1", true)

        findViewById<ImageView>(R.id.btn_add).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.btn_finish).visibility = View.GONE

        findViewById<SwipeRecyclerView>(R.id.recycler_city).apply {
            layoutManager = LinearLayoutManager(this@CityListActivity)
            adapter = this@CityListActivity.adapter
            val animator = DefaultItemAnimator()
            // Added and removed rows animate for 1000 ms each, so deleting a city fades out slowly
            // instead of vanishing.
            animator.addDuration = 1000
            animator.removeDuration = 1000
            itemAnimator = animator
        }
        adapter.setEmptyView(R.layout.layout_empty_city_list)

        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val city = baseQuickAdapter.data[position] as City
            when (view.id) {
                R.id.city_et -> {
                    // The checks run in this order, so a city that is both the location and the
                    // default city gets the location message. The last remaining city is never
                    // removed.
                    if (city.isLocation) {
                        ToastUtils.showShort("不能删除定位城市")
                    } else if (city.isDefault) {
                        ToastUtils.showShort("不能删除默认城市")
                    } else if (CityRepository.cities().size == 1) {
                        ToastUtils.showShort("城市不能为空")
                    } else {
                        // The list is reloaded only when the repository says the removal worked;
                        // otherwise the screen stays as it is.
                        if (CityRepository.removeCity(city)) {
                            loadCityList()
                        }
                    }
                }

                R.id.image_select -> {
                    // A null result (the city is not stored) counts as no change.
                    if (CityRepository.setDefaultCity(city) == true) {
                        cityChanged = true
                        loadCityList()
                    }
                }

                R.id.tv_city_name -> {
                    // A tap that ends a drag must not count as a selection, and a second tap must
                    // not post a second event.
                    if (adapter.isDragging) return@setOnItemChildClickListener
                    if (isNavigating) return@setOnItemChildClickListener
                    isNavigating = true
                    // The event is posted 100 ms later, after finish() has started closing this
                    // screen, so the screen that receives it handles it once this one has gone.
                    handler.postDelayed({
                        EventBus.getDefault().post(CityEvent(city.cityId, "city_select"))
                    }, 100)
                    finish()
                }
            }
        }

        findViewById<SwipeRecyclerView>(R.id.recycler_city).setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemMove(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                // The first entry keeps its place.
                if (from == 0 || to == 0) return false
                // Swaps only the two neighbours in the shared list and saves the whole list at
                // each step. Dragging row 3 to row 1 calls this twice (3→2, then 2→1), and each
                // call is saved.
                Collections.swap(adapter.data, from, to)
                // The adapter's own list is written back, so the stored order always matches the
                // rows on screen.
                CityRepository.saveCities(adapter.data)
                adapter.notifyItemMoved(from, to)
                return true
            }

            override fun onItemDismiss(viewHolder: RecyclerView.ViewHolder) = Unit
        })

        ClickUtils.setOnClick(findViewById<ImageButton>(R.id.ibn_back), object : ClickUtils.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })

        ClickUtils.setOnClick(findViewById<LinearLayout>(R.id.ll_search), object : ClickUtils.OnClickListener {
            override fun onClick() {
                CityNavigator.navigate(this@CityListActivity, 1)
                finish()
            }
        })

        // Unlike the search bar, adding a city first goes through the permission request. The city
        // screen opens and this one closes only after the request has been handled.
        ClickUtils.setOnClick(findViewById<ImageView>(R.id.btn_add), object : ClickUtils.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@CityListActivity, "wxtq_tjcs")
                PermissionUtils.request(this@CityListActivity) {
                    CityNavigator.navigate(this@CityListActivity, 1)
                    finish()
                }
            }
        })

        ClickUtils.setOnClick(findViewById<ImageView>(R.id.tv_edit), object : ClickUtils.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@CityListActivity, "wxtq_bjcs")
                PermissionUtils.request(this@CityListActivity) {
                    editModeEntered = true
                    // notifyDataSetChanged redraws every row so that each one shows or hides its
                    // edit controls. Long-press drag is turned on only while edit mode lasts.
                    adapter.setEditMode(true)
                    adapter.notifyDataSetChanged()
                    findViewById<ImageView>(R.id.btn_add).visibility = View.GONE
                    findViewById<ImageView>(R.id.tv_edit).visibility = View.GONE
                    findViewById<ImageView>(R.id.btn_finish).visibility = View.VISIBLE
                    findViewById<SwipeRecyclerView>(R.id.recycler_city).isLongPressDragEnabled = true
                }
            }
        })

        ClickUtils.setOnClick(findViewById<ImageView>(R.id.btn_finish), object : ClickUtils.OnClickListener {
            override fun onClick() {
                // Leaves edit mode without clearing editModeEntered, so onBackPressed still sends
                // an event after an edit has been finished.
                adapter.setEditMode(false)
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.btn_add).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btn_finish).visibility = View.GONE
                findViewById<SwipeRecyclerView>(R.id.recycler_city).isLongPressDragEnabled = false
            }
        })

        ClickUtils.setOnClick(findViewById<LinearLayout>(R.id.ll_setting), object : ClickUtils.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@CityListActivity, "setting")
                PermissionUtils.request(this@CityListActivity) {
                    startActivity(Intent(this@CityListActivity, AboutActivity::class.java))
                }
            }
        })

        ClickUtils.setOnClick(findViewById<LinearLayout>(R.id.ll_feedback), object : ClickUtils.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@CityListActivity, "yjfk")
                PermissionUtils.request(this@CityListActivity) {
                    startActivity(Intent(this@CityListActivity, FeedbackActivity::class.java))
                }
            }
        })

        ClickUtils.setOnClick(findViewById<LinearLayout>(R.id.ll_updateVersion), object : ClickUtils.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@CityListActivity, "jcgx")
                PermissionUtils.request(this@CityListActivity) {
                    updateVersion()
                }
            }
        })

        loadCityList()
    }

    /**
     * finish() is called in place of the base implementation. If edit mode was never entered and
     * cities remain, no event is posted and the screen simply closes.
     */
    override fun onBackPressed() {
        val cities = CityRepository.cities()
        // Tell the other screens which city to show after editing.
        if (editModeEntered || cities.isEmpty()) {
            val defaultCity = cities.firstOrNull { it.isDefault }
            // Example: the default city was changed to id 5 → "city_select" with 5. If edit mode
            // was entered but the default did not change, or the default id is 0 →
            // "city_select_change" with -1.
            if (cityChanged && defaultCity != null && defaultCity.cityId != 0) {
                handler.postDelayed({
                    EventBus.getDefault().post(CityEvent(defaultCity.cityId, "city_select"))
                }, 100)
            } else {
                handler.postDelayed({
                    EventBus.getDefault().post(CityEvent(-1, "city_select_change"))
                }, 100)
            }
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a version check still in progress, so that it does not show a toast or dialog for
        // a screen that is gone.
        updateJob?.cancel()
    }

    private fun loadCityList() {
        // Replaces the adapter data with a fresh read. An empty result makes the adapter show the
        // empty layout set in setupViews.
        adapter.setNewData(CityRepository.cities())
    }

    /**
     * Asks the config service for version details, and shows an update dialog only when the server
     * version is newer than the installed one.
     */
    fun updateVersion() {
        val bean = ConfigQuery().apply {
            appSource = "dftq"
            channelName = ChannelUtils.channelName(this@CityListActivity)
            configKey = "version_message_info"
        }
        // The job is kept so that onDestroy can cancel a request that is still running; an earlier
        // one still running is cancelled first.
        updateJob?.cancel()
        // The coroutine runs on the main dispatcher, so the toast and dialog calls that follow run
        // on the UI thread.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = ApiFactory(1).create().fetchConfig(bean)
                // A failed call, a missing body or an empty value shows the same "latest version"
                // toast as a real up-to-date result. The user gets the same message in every case
                // where no update is offered.
                if (response.code != 200 || response.data == null || response.data.configValue.isNullOrEmpty()) {
                    ToastUtils.show("您已是最新版本")
                    return@launch
                }
                // The JSON is parsed before the status is checked, so a bad value lands in the
                // catch below even when status is not 1.
                val versionInfo = Gson().fromJson(response.data.configValue, VersionInfo::class.java)
                if (response.data.status != 1) {
                    ToastUtils.show("您已是最新版本")
                    return@launch
                }
                // With no versionId in the parsed info, nothing at all is shown.
                if (versionInfo?.versionId != null) {
                    // The installed version is the first argument and the server version the
                    // second; the dialog appears only when the comparator reports that the second
                    // is newer.
                    if (VersionComparator.isNewer(VersionUtils.currentVersion(), versionInfo.versionId!!)) {
                        updateDialog = UpdateInfo(this@CityListActivity, versionInfo.versionId!!, versionInfo.versionBody!!, versionInfo.downloadUrl!!, versionInfo.mustUpdate!!)
                        updateDialog!!.show()
                    } else {
                        ToastUtils.show("您已是最新版本")
                    }
                }
            } catch (e: Exception) {
                // Any error, whether from the network or from parsing, ends in the same toast.
                ToastUtils.show("您已是最新版本")
            }
        }
    }

    override fun createPresenter(): CityListPresenter =
        getViewModel(CityListPresenter::class, null, null)

    override fun initView() {
        // Hands this activity and the fl_a_container frame to PermissionUtils, which the click
        // handlers above call through PermissionUtils.request.
        PermissionUtils.init(this, findViewById<FrameLayout>(R.id.fl_a_container))
    }
}
