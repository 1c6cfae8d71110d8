/*
 * Shows the sign-in layout as a dialog in the app theme, without a title bar, and hands the button
 * press to the host activity before closing.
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

class SignInFragment: DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Solen)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_sign_in, container, false)

        // Signs in through MainActivity with this dialog's own fields, then closes the dialog.
        view.findViewById<Button>(R.id.signInButton).setOnClickListener {
            (requireActivity() as MainActivityListener).onLaunch(it)
            dismiss()
        }

        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must be called before content is added; onCreateDialog runs before the
        // fragment's view is put into the dialog, so this call comes in time.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        return dialog
    }
}
