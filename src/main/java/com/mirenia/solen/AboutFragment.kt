/*
 * Shows an about dialog with two underlined text lines that open web pages when tapped. onCreate
 * sets the theme, onCreateDialog removes the title bar, and onCreateView inflates the layout and
 * turns both text views into links through makeTextViewClickable. Each link checks
 * Vars.internetAvail at tap time, not when the dialog is built, and shows a short toast instead of
 * opening the page when that flag is false.
 */
package com.mirenia.solen

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

class AboutFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only affects the dialog if it is called before the dialog is created, so it
        // belongs in onCreate.
        setStyle(STYLE_NORMAL, R.style.Theme_Solen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.activity_about, container, false)

        view.findViewById<TextView>(R.id.link).apply {
            val hyperlinkText = SpannableString(this.text)

            // The underline covers the text from index 1 to the end, so the first character is
            // left out; for a text of length 10 that is indices 1 to 9.
            hyperlinkText.setSpan(UnderlineSpan(), 1, this.text.length, 0)

            this.text = hyperlinkText

            // Offset 1 keeps the first character from being tappable, matching the underline; the
            // source code link below uses the default offset 0, so its whole text responds to
            // taps.
            makeTextViewClickable(this, "https://code.example/author", 1)
        }

        view.findViewById<TextView>(R.id.sourceCode).apply {
            val hyperlinkText = SpannableString(this.text)

            hyperlinkText.setSpan(UnderlineSpan(), 1, this.text.length, 0)

            this.text = hyperlinkText

            makeTextViewClickable(this, "https://code.example/author/solen")
        }

        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // requestFeature has to run before any content is added to the window, which is why it is
        // done here, before the inflated view is attached.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)

        return dialog
    }

    private fun makeTextViewClickable(textView: TextView, url: String, offset: Int = 0) {
        // The spannable is built from the text already set on the view, so the caller has to
        // assign any spans before calling this.
        val spannable: Spannable = Spannable.Factory.getInstance().newSpannable(textView.text)

        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (Vars.internetAvail) {
                    // hyperlink was clicked
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // This opens the address in whatever app handles ACTION_VIEW for it, usually a
                    // browser.
                    startActivity(intent)
                } else {
                    Toast.makeText(requireContext(), "Bez připojení k internetu.", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }, offset, textView.text.length, Spannable.SPAN_COMPOSING)

        textView.text = spannable
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would never fire.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
