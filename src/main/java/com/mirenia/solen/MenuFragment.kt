/*
 * Shows the menu layout and wires its four buttons. Settings, sign-in and about each open a dialog
 * fragment through the fragment manager under its own tag. Sign-out first asks for confirmation.
 * On yes it removes the stored account and the timetable, marks and user-data files, then closes
 * the app through MainActivity.quit.
 */
package com.mirenia.solen

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import android.os.Bundle

class MenuFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_menu, container, false)

        addCallbacks(view)

        return view
    }

    private fun addCallbacks(view: View) {
        val settings = view.findViewById<Button>(R.id.menu_button_settings)
        val signOut = view.findViewById<Button>(R.id.menu_button_sign_out)
        val signIn = view.findViewById<Button>(R.id.menu_button_sign_in)
        val about = view.findViewById<Button>(R.id.menu_button_about)

        settings.setOnClickListener {
            val settingsFragment = SettingsFragment()
            // The tag names the dialog in the fragment manager, which can find it again by that
            // tag.
            settingsFragment.show(requireFragmentManager(), "fragment_settings")
        }

        signOut.setOnClickListener {
            val alertDialogBuilder = AlertDialog.Builder(context)

            alertDialogBuilder.setTitle("Opravdu se chcete odhlásit? Tato akce zavře aplikaci.")
                .setPositiveButton("Ano",
                    DialogInterface.OnClickListener {
                            dialog, which -> run {
                        // Taken at the start of the handler; requireContext throws if the fragment
                        // is no longer attached.
                        val context = requireContext()

                        // The stored account and the saved data go, so the next start signs in.
                        Account.clearAccountFile()
                        Util.deleteFile(Vars.timeTableFilePath)
                        Util.deleteFile(Vars.marksFilePath)
                        Util.deleteFile(Vars.userDataFilePath)

                        // Quit comes only after all three deletions, and the dialog is dismissed
                        // after it.
                        MainActivity.quit(context)

                        dialog.dismiss()
                    }
                })
                .setNegativeButton("Ne",
                    DialogInterface.OnClickListener {
                            dialog, which -> run {
                        // Answering no only closes the dialog; nothing is deleted.
                        dialog.dismiss()
                    }
                })

            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }

        signIn.setOnClickListener {
            val signInFragment = SignInFragment()
            signInFragment.show(requireFragmentManager(), "fragment_sign_in")
        }

        about.setOnClickListener {
            val aboutFragment = AboutFragment()
            aboutFragment.show(requireFragmentManager(), "fragment_about")
        }
    }
}
