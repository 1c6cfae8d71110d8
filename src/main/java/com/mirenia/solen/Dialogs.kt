/*
 * Groups dialog classes. LanguageChange is an AlertDialog showing the radio_group_language layout
 * under a Czech title, with OK and cancel buttons that both only close it.
 */
package com.mirenia.solen

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater

class Dialogs {
    class LanguageChange(context: Context) : AlertDialog(context) {
        init {
            setTitle("Změnit jazyk")
            setCancelable(true)

            setView(LayoutInflater.from(context).inflate(R.layout.radio_group_language, null))

            setButton(
                BUTTON_POSITIVE,
                "OK"
            ) { dialog, _ -> dismiss() }
            setButton(
                BUTTON_NEGATIVE,
                "Zrušit"
            ) { dialog, _ -> dismiss() }
        }
    }
}
