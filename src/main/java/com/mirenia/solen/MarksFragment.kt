/*
 * Builds the marks screen in code each time onCreateView runs, reading Vars.marks at that moment,
 * so whatever the map holds when the tab opens is what is shown. onCreateView walks the map and
 * adds views directly into the root LinearLayout of activity_marks. createMarkView builds one card
 * per mark. Both go through createTextView for every label, so all text shares one font, padding
 * and colour.
 */
package com.mirenia.solen

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

/**
 * Lists Vars.marks subject by subject, in the map's order. The "-" entry that Parsing gives when
 * there are no marks shows only its placeholder text.
 */
class MarksFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_marks, container, false)
        val rootLayout: LinearLayout = view.findViewById(R.id.root)
        // Null when the fragment has no context; the labels then keep the default font.
        val typeface: Typeface? = context?.let { ResourcesCompat.getFont(it, R.font.roboto) }

        for ((subject, marks) in Vars.marks) {
            // For the placeholder, the text sits in the subject field of the entry's only mark, as
            // Parsing builds it. The entry gets no header and no rows.
            if (subject == "-") {
                rootLayout.addView(createTextView(marks[0].subject, 22F, typeface))
                continue
            }

            // A subject whose list is empty still gets its header, with no rows under it.
            val textViewSubject = createTextView(subject.uppercase(), 27F, typeface)
            // Set after createTextView so that bold is applied to the same font.
            textViewSubject.setTypeface(typeface, Typeface.BOLD)
            rootLayout.addView(textViewSubject)

            for (mark in marks) {
                rootLayout.addView(createMarkView(mark, typeface))
            }
        }

        return view
    }

    private fun createTextView(text: String, size: Float, typeface: Typeface?): TextView {
        val textView = TextView(requireContext())
        // Raw pixels, because setPadding takes pixels and not dp.
        val padding = 20

        textView.typeface = typeface
        textView.text = text
        // The textSize property is in scaled pixels, so a size of 27F means 27 sp.
        textView.textSize = size
        textView.setPadding(padding, padding, padding, padding)
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

        return textView
    }

    /**
     * One row a mark: the grade in its own cell, then the theme above the weight and date.
     */
    private fun createMarkView(mark: Mark, typeface: Typeface?): LinearLayout {
        val shapeDrawable = GradientDrawable()
        shapeDrawable.shape = GradientDrawable.RECTANGLE
        shapeDrawable.cornerRadius = resources.getDimension(R.dimen.corner_radius)
        shapeDrawable.setColor(ContextCompat.getColor(requireContext(), R.color.primary_transparent_bg))
        // The stroke width of 10 is in pixels.
        shapeDrawable.setStroke(10, ContextCompat.getColor(requireContext(), R.color.primary))

        val markLayout = LinearLayout(requireContext())
        markLayout.orientation = LinearLayout.HORIZONTAL
        markLayout.gravity = Gravity.CENTER_VERTICAL
        markLayout.background = shapeDrawable

        val textViewGrade = createTextView(mark.grade, 30F, typeface)
        textViewGrade.gravity = Gravity.CENTER
        // The fixed width of 120 px keeps the theme column lined up across rows, whatever the
        // length of the grade.
        textViewGrade.layoutParams = LinearLayout.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT)
        markLayout.addView(textViewGrade)

        val layoutThemeAndDate = LinearLayout(requireContext())
        layoutThemeAndDate.orientation = LinearLayout.VERTICAL
        layoutThemeAndDate.addView(createTextView(mark.theme, 20F, typeface))
        // substringBefore("T") keeps only the date part of a timestamp ending in T00:00:00. A date
        // with no T is kept whole.
        layoutThemeAndDate.addView(
            createTextView("Váha ${mark.weight}, ${mark.date.substringBefore("T")}", 15F, typeface)
        )
        markLayout.addView(layoutThemeAndDate)

        val layoutParameters = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val margin = 20
        // The gap under each card is the cal_week_separator_height dimension rounded to whole
        // pixels. The top margin is 0, so cards are spaced by that gap alone.
        layoutParameters.setMargins(margin, 0, margin, resources.getDimensionPixelSize(R.dimen.cal_week_separator_height))
        markLayout.layoutParams = layoutParameters

        return markLayout
    }
}
