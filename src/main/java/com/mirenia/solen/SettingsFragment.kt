/*
 * Shows the settings screen as a dialog with the app theme. onCreate sets the style before the
 * dialog exists, onCreateDialog removes the title bar and keeps the dialog cancellable, and
 * onCreateView wires the language button to open Dialogs.LanguageChange.
 */
package com.mirenia.solen

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button

import androidx.fragment.app.DialogFragment

class SettingsFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only takes effect if called before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.Theme_Solen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.activity_settings, container, false)

        view.findViewById<Button>(R.id.setting_language_button_choice).setOnClickListener {
            Dialogs.LanguageChange(requireContext()).show()
        }

        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Window.requestFeature must run before the window's content is set, so it is done on the
        // newly built dialog.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)

        return dialog
    }
}
