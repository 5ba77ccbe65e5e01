package com.common.utils

import android.app.Activity

fun Activity.activityRunOnUi(block: () -> Unit) = runOnUiThread(block)
