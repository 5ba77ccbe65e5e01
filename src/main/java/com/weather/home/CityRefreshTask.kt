/*
 * Same flow as CityListTask: on ready, it requests permission, then shows the list held in the Ref
 * if the flag is nonzero.
 */
package com.weather.home

import com.common.data.bean.CityItem
import kotlin.jvm.internal.Ref
import support.permission.common.PermissionHelper
import support.prompt.common.CityPrompt

class CityRefreshTask(private val fragment: CityFragment, private val flag: Ref.IntRef, private val list: Ref.ObjectRef<List<CityItem>>) :
    CityPrompt.CityCallback {
    override fun onReady() {
        PermissionHelper.requestPermission(fragment.requireActivity()) {
            // The list is only shown when the flag is set
            if (flag.element != 0) {
                // The list is read at callback time, not at construction.
                CityHelper.showCities(fragment.requireActivity(), list.element)
            }
        }
    }
}
