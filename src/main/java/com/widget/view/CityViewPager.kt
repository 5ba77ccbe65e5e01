/*
 * A ViewPager under its own name, adding no behaviour.
 */
package com.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class CityViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
