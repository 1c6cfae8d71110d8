/*
 * Defines a single-method callback contract whose onLaunch receives a View.
 */
package com.mirenia.solen

import android.view.View

interface MainActivityListener {
    fun onLaunch(view: View)
}
