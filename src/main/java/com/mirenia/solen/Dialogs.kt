package com.mirenia.solen

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater

class Dialogs {
    class LanguageChange(context: Context) : AlertDialog(context) {
        init {
            // Keeps a reference to the dialog itself so both button lambdas can dismiss it.
            val language = this

            setTitle("Změnit jazyk")
            setCancelable(true)

            // Inflated without a parent, so layout params on the XML root are dropped.
            setView(LayoutInflater.from(context).inflate(R.layout.radio_group_language, null))

            setButton(
                BUTTON_POSITIVE,
                "OK"
            ) { dialog, _ -> language.dismiss() }
            setButton(
                BUTTON_NEGATIVE,
                "Zrušit"
            ) { dialog, _ -> language.dismiss() }
        }
    }
}
