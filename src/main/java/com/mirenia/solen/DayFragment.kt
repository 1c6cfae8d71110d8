/*
 * Turns one day's lessons into a scrolling schedule page built entirely in code. onCreateView
 * inflates the page, looks the day up by the stored position and hands it to createDayView.
 * createDayView adds a fixed header to the inflated root, then one rounded, colour-coded row per
 * subject inside a ScrollView, with gaps or a squiggly line between rows and a day-end banner
 * after them. Sizes that depend on measured widths are set later by one-shot pre-draw listeners,
 * one per row. The builder writes Vars.dayEndString and reads Vars.height, both shared outside
 * this fragment.
 */
package com.mirenia.solen

import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

/**
 * Builds one day page from Vars.dayMap at the given position; an absent entry leaves only the
 * inflated layout. The position is kept in the arguments, so the fragment manager can rebuild the
 * page through the no-argument constructor.
 */
class DayFragment() : Fragment(R.layout.fragment_day) {
    /**
     * Used when the page is first created; the bundle survives recreation, and this constructor is
     * not called again then.
     */
    constructor(position: Int) : this() {
        arguments = Bundle().apply { putInt("position", position) }
    }

    /**
     * Read from the arguments on every access; requireArguments throws when the fragment has no
     * arguments bundle, and a bundle without the key yields 0.
     */
    private val position get() = requireArguments().getInt("position")

    /**
     * Overriding this replaces Fragment's default inflation of the constructor's layout id, so the
     * same layout is inflated here explicitly.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_day, container, false)
        val layoutDayMain: LinearLayout = view.findViewById(R.id.layoutDayMain)

        // The day is read once per view creation, so later changes to Vars.dayMap show only when
        // the view is created again.
        Vars.dayMap[position].let { day -> if (day != null) createDayView(day, layoutDayMain, resources) }

        return view
    }

    /**
     * Appends three children to rootLayout in order: the header, a ScrollView holding every
     * subject row and the closing banner, and a filler Space. All values passed to setPadding,
     * setStroke and the fixed layout sizes are raw pixels, not dp.
     */
    private fun createDayView(day: Day, rootLayout: LinearLayout, resources: Resources) {
        // Null when the fragment has no context; a null typeface makes each TextView fall back to
        // the default font.
        val typeface: Typeface? = context?.let { ResourcesCompat.getFont(it, R.font.roboto) }

        // A ScrollView takes one direct child, so every row goes into layoutDay and only layoutDay
        // is added to it.
        val scrollView = ScrollView(requireContext())
        val layoutDay = LinearLayout(requireContext())
        layoutDay.orientation = LinearLayout.VERTICAL

        val textViewDayHeader = TextView(requireContext())
        val header = day.name + " " + day.date
        val paddingLengthDayHeader = 40

        textViewDayHeader.typeface = typeface
        textViewDayHeader.text = header
        textViewDayHeader.textSize = 30F
        textViewDayHeader.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        textViewDayHeader.setPadding(10, paddingLengthDayHeader, 10, paddingLengthDayHeader)
        textViewDayHeader.gravity = Gravity.CENTER_HORIZONTAL

        // Added to rootLayout directly, ahead of the scroll view, so the header stays in place
        // while the rows scroll.
        rootLayout.addView(textViewDayHeader)

        // Every field is filled so the blank placeholder is complete; its empty name never decides
        // the first row, because the separator step also tests index == 0.
        var previousSubject = Subject()
        previousSubject.name = ""
        previousSubject.place = ""
        previousSubject.substitute = ""
        previousSubject.teacher = ""
        previousSubject.number = ""
        previousSubject.start = ""
        previousSubject.end = ""
        previousSubject.free = false

        // Per subject, the colour pair comes from the substitute code and the place. Codes "0",
        // "1" and "2" map to the primary, substitute and event colours, and any of them with place
        // "Volno" switches to the free colours. Any other code uses primary whatever the place.
        // Example: code "1" with place "Volno" gives a cal_week_free_transparent_bg fill and a
        // cal_week_free border.
        day.subjects.forEachIndexed { index, subject ->
            val backgroundColorResourceId = when (subject.substitute) {
                "0" ->
                    if (subject.place != "Volno")
                        R.color.primary_transparent_bg
                    else
                        R.color.cal_week_free_transparent_bg
                "1" ->
                    if (subject.place != "Volno")
                        R.color.cal_week_substitute_transparent_bg
                    else
                        R.color.cal_week_free_transparent_bg
                "2" ->
                    if (subject.place != "Volno")
                        R.color.cal_week_event_transparent_bg
                    else
                        R.color.cal_week_free_transparent_bg
                else -> R.color.primary_transparent_bg
            }
            // Same decision table as the fill, with the opaque colour of each pair used for the
            // stroke.
            val borderColorResourceId = when (subject.substitute) {
                "0" ->
                    if (subject.place != "Volno")
                        R.color.primary
                    else
                        R.color.cal_week_free
                "1" ->
                    if (subject.place != "Volno")
                        R.color.cal_week_substitute
                    else
                        R.color.cal_week_free
                "2" ->
                    if (subject.place != "Volno")
                        R.color.cal_week_event
                    else
                        R.color.cal_week_free
                else -> R.color.primary
            }

            // Row background: the chosen fill with a 10-pixel border in the border colour, rounded
            // by R.dimen.corner_radius.
            val shapeDrawable = GradientDrawable()
            shapeDrawable.shape = GradientDrawable.RECTANGLE
            shapeDrawable.cornerRadius = resources.getDimension(R.dimen.corner_radius)
            shapeDrawable.setColor(ContextCompat.getColor(requireContext(), backgroundColorResourceId))
            shapeDrawable.setStroke(10, ContextCompat.getColor(requireContext(), borderColorResourceId))

            val subjectLayout = LinearLayout(requireContext())
            subjectLayout.orientation = LinearLayout.HORIZONTAL
            subjectLayout.gravity = Gravity.CENTER_VERTICAL
            subjectLayout.background = shapeDrawable

            // A second drawable with the same look for the hour box. A Drawable keeps one set of
            // bounds, so one instance cannot back two views of different size.
            val shapeDrawableSubjects = GradientDrawable()
            shapeDrawableSubjects.shape = GradientDrawable.RECTANGLE
            shapeDrawableSubjects.cornerRadius = resources.getDimension(R.dimen.corner_radius)
            shapeDrawableSubjects.setColor(
                ContextCompat.getColor(
                    requireContext(),
                    backgroundColorResourceId
                )
            )
            shapeDrawableSubjects.setStroke(10, ContextCompat.getColor(requireContext(), borderColorResourceId))

            val textViewHour = TextView(requireContext())
            val textHour = subject.number
            val subjectsPadding = 20

            textViewHour.typeface = typeface
            textViewHour.text = textHour
            textViewHour.textSize = 30F
            textViewHour.setPadding(subjectsPadding, subjectsPadding, subjectsPadding, subjectsPadding)
            textViewHour.gravity = Gravity.CENTER
            textViewHour.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            textViewHour.background = shapeDrawableSubjects

            val frameLayout = FrameLayout(requireContext())
            // The hour box is 120 pixels wide and as tall as the row; these LinearLayout params
            // suit subjectLayout, its parent.
            val textViewHourParameters = LinearLayout.LayoutParams(120, ViewGroup.LayoutParams.MATCH_PARENT)
            frameLayout.foregroundGravity = Gravity.CENTER
            frameLayout.layoutParams = textViewHourParameters
            frameLayout.addView(textViewHour)

            // Tests the day's first subject, not the current one. When it has code "2", every row
            // of the day leaves out the hour box, the place and the time column, so only the name
            // shows. Index 0 exists here because the loop body runs only for a non-empty list.
            if (day.subjects[0].substitute != "2") {
                subjectLayout.addView(frameLayout)
            }

            val textViewName = TextView(requireContext())
            val textName = subject.name
            val paddingLengthName = 35
            val paddingLengthNameLeft = 60
            val paddingLengthNameEvent = 20

            // A name of "Volno" leaves the text empty and the weight regular; other names show
            // upper-cased and bold.
            if (textName != "Volno") textViewName.text = textName.uppercase()
            textViewName.typeface = typeface
            textViewName.textSize = 27F
            textViewName.setPadding(paddingLengthNameLeft, paddingLengthName, paddingLengthNameEvent, paddingLengthName)
            textViewName.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            textViewName.gravity = Gravity.CENTER_VERTICAL

            if (textName != "Volno") textViewName.setTypeface(typeface, Typeface.BOLD)
            textViewName.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

            // Free rows get a 260-pixel left padding in place of 60.
            if (subject.free) {
                textViewName.setPadding(260, paddingLengthName, paddingLengthNameEvent, paddingLengthName)
            }

            subjectLayout.addView(textViewName)

            val textViewPlace = TextView(requireContext())
            val textPlace = subject.place
            val paddingLengthAll = 20

            textViewPlace.typeface = typeface
            textViewPlace.text = textPlace
            if (subject.free) textViewPlace.setTypeface(typeface, Typeface.ITALIC)
            textViewPlace.textSize = 22F
            textViewPlace.gravity = Gravity.CENTER_VERTICAL
            textViewPlace.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

            // Free rows pin the place to 220 pixels wide; other rows keep the default wrap-content
            // params.
            if (subject.free) textViewPlace.layoutParams = LinearLayout.LayoutParams(220, ViewGroup.LayoutParams.MATCH_PARENT)

            if (day.subjects[0].substitute != "2") {
                subjectLayout.addView(textViewPlace)
            }

            val layoutParametersTimeAndName = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutParametersTimeAndName.gravity = Gravity.END

            val linearLayoutTimeAndTeacher = LinearLayout(requireContext())
            linearLayoutTimeAndTeacher.orientation = LinearLayout.VERTICAL
            linearLayoutTimeAndTeacher.layoutParams = layoutParametersTimeAndName
            linearLayoutTimeAndTeacher.gravity = Gravity.CENTER_VERTICAL

            val textViewTime = TextView(requireContext())
            val textTime = subject.start + " - " + subject.end
            val paddingLengthCustom = 10

            textViewTime.typeface = typeface
            textViewTime.text = textTime
            textViewTime.textSize = 20F
            // Top padding is 0 here; rows that also show a teacher get a 10-pixel top padding
            // further down.
            textViewTime.setPadding(paddingLengthCustom, 0, paddingLengthAll, 0)
            textViewTime.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END
            textViewTime.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

            val textViewTeacher = TextView(requireContext())
            val textTeacher = subject.teacher

            textViewTeacher.setText(textTeacher)
            textViewTeacher.typeface = typeface
            textViewTeacher.textSize = 15F
            textViewTeacher.setPadding(paddingLengthCustom, 0, paddingLengthAll, paddingLengthCustom)
            textViewTeacher.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END
            textViewTeacher.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

            linearLayoutTimeAndTeacher.addView(textViewTime)
            // Only rows whose name is not "Volno" get the teacher line, and their time gains top
            // padding above the two-line block. A "Volno" row keeps the single time line without
            // it.
            if (textName != "Volno") {
                textViewTime.setPadding(paddingLengthCustom, paddingLengthCustom, paddingLengthAll, 0)
                linearLayoutTimeAndTeacher.addView(textViewTeacher)
            }

            linearLayoutTimeAndTeacher.setPadding(0, 0, paddingLengthCustom, 0)

            if (day.subjects[0].substitute != "2") {
                subjectLayout.addView(linearLayoutTimeAndTeacher)
            }

            val shapeDrawableSubstitution = GradientDrawable()
            shapeDrawableSubstitution.shape = GradientDrawable.RECTANGLE
            shapeDrawableSubstitution.cornerRadius = resources.getDimension(R.dimen.corner_radius)
            shapeDrawableSubstitution.setColor(ContextCompat.getColor(requireContext(), R.color.cal_week_substitute))

            val shapeDrawableEvent = GradientDrawable()
            shapeDrawableEvent.shape = GradientDrawable.RECTANGLE
            shapeDrawableEvent.cornerRadius = resources.getDimension(R.dimen.corner_radius)
            shapeDrawableEvent.setColor(ContextCompat.getColor(requireContext(), R.color.cal_week_event))

            // Widths are 0 until the first layout pass, so padding that depends on them is set in
            // a pre-draw listener on rootLayout. Each row registers its own listener, and each
            // removes itself on its first call, so it runs once.
            rootLayout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    rootLayout.viewTreeObserver.removeOnPreDrawListener(this)

                    // Non-event days: the place's left padding fills the gap up to 400 pixels
                    // after the hour box and the name. Example: a box of 120 and a name of 200
                    // give 400 - 120 - 200 = 80 pixels.
                    if (day.subjects[0].substitute != "2") {
                        val paddingLengthSubject = 20
                        val paddingLengthSubjectLayoutMax = 400
                        textViewPlace.setPadding(
                            paddingLengthSubjectLayoutMax - frameLayout.width - textViewName.width,
                            paddingLengthSubject,
                            paddingLengthSubject,
                            paddingLengthSubject
                        )
                    } else {
                        // Event days: the name, the row's only content, is stretched to the whole
                        // row width with 30-pixel sides.
                        val paddingLengthSubjectName = 30
                        textViewName.width = subjectLayout.width
                        textViewName.setPadding(
                            paddingLengthSubjectName,
                            paddingLengthName,
                            paddingLengthSubjectName,
                            paddingLengthName
                        )
                        textViewName.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                        textViewName.gravity = Gravity.CENTER_VERTICAL
                    }

                    // Returning true lets the pending draw go ahead.
                    return true
                }
            })

            // Each row spans the width less 20-pixel side margins; the vertical spacing comes from
            // the separators below.
            val layoutParametersSubjectLayout = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val subjectLayoutMargin = 20
            layoutParametersSubjectLayout.setMargins(
                subjectLayoutMargin,
                0,
                subjectLayoutMargin,
                0
            )
            subjectLayout.layoutParams = layoutParametersSubjectLayout

            if (previousSubject.name != subject.name || index == 0) {
                val space = Space(requireContext())
                val layoutParameters = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.cal_week_separator_height)
                )

                space.layoutParams = layoutParameters
                if (index != 0) layoutDay.addView(space)
            } else if (index != 0) {
                val imageView = ImageView(requireContext())

                imageView.setImageResource(R.drawable.squiggly_line_100x100)

                val layoutParamsLine = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Util.dpToPixels(20, resources)
                )

                imageView.layoutParams = layoutParamsLine
                layoutDay.addView(imageView)
            }

            layoutDay.addView(subjectLayout)
            // Kept for the next row's name comparison.
            previousSubject = subject
        }

        // Gap after the last row, added even for an event day or a day without subjects.
        val space = Space(requireContext())
        val layoutParameters = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.cal_week_separator_height)
        )
        space.layoutParams = layoutParameters
        layoutDay.addView(space)

        val textViewDayEnd = TextView(requireContext())
        // The day-end time comes from the last subject; a day without lessons has none.
        val textEnd = day.subjects.lastOrNull()?.end ?: ""

        // Every page that builds its view overwrites this shared value, so it holds the text of
        // the most recently built page. For a day without subjects it ends in an empty time, but
        // the banner is not shown then.
        Vars.dayEndString = "Den končí v $textEnd"

        textViewDayEnd.text = Vars.dayEndString
        textViewDayEnd.typeface = typeface
        textViewDayEnd.textSize = 20F
        textViewDayEnd.setPadding(0, 30, 0, 30)
        textViewDayEnd.textAlignment = View.TEXT_ALIGNMENT_CENTER
        textViewDayEnd.gravity = Gravity.CENTER
        textViewDayEnd.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

        val shapeDrawableDayEnd = GradientDrawable()
        shapeDrawableDayEnd.shape = GradientDrawable.RECTANGLE
        shapeDrawableDayEnd.cornerRadius = resources.getDimension(R.dimen.corner_radius)
        shapeDrawableDayEnd.setColor(ContextCompat.getColor(requireContext(), R.color.primary_transparent_bg))
        shapeDrawableDayEnd.setStroke(10, ContextCompat.getColor(requireContext(), R.color.primary))

        textViewDayEnd.background = shapeDrawableDayEnd

        // Separate Space instances sit before and after the banner, since one view can have only
        // one place in a parent.
        val spaceBeforeDayEnd = Space(requireContext())
        val layoutParametersSpaceBeforeDayEnd = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.cal_week_separator_height)
        )
        spaceBeforeDayEnd.layoutParams = layoutParametersSpaceBeforeDayEnd

        val spaceAfterDayEnd = Space(requireContext())
        val layoutParametersSpaceAfterDayEnd = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.cal_week_separator_height)
        )
        spaceAfterDayEnd.layoutParams = layoutParametersSpaceAfterDayEnd

        val layoutParametersTextViewDayEnd = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val textViewDayEndMargin = 20
        layoutParametersTextViewDayEnd.setMargins(
            textViewDayEndMargin,
            0,
            textViewDayEndMargin,
            0
        )
        // The banner matches the rows: full width minus 20-pixel side margins.
        textViewDayEnd.layoutParams = layoutParametersTextViewDayEnd

        // Event days and days without lessons show no day-end banner or the spaces around it.
        if (day.subjects.isNotEmpty() && day.subjects[0].substitute != "2") {
            layoutDay.addView(spaceBeforeDayEnd)
            layoutDay.addView(textViewDayEnd)
            layoutDay.addView(spaceAfterDayEnd)
        }

        // The scroll view goes in after the header, so rootLayout holds the header, the scroll
        // view and the filler in that order.
        scrollView.addView(layoutDay)
        rootLayout.addView(scrollView)

        // This runs inside onCreateView before any layout pass, so rootLayout.height is 0 here and
        // the filler is Vars.height pixels tall.
        val fillerSpace = Space(requireContext())
        val layoutParametersFillerSpace = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            Vars.height - rootLayout.height
        )
        fillerSpace.layoutParams = layoutParametersFillerSpace
        rootLayout.addView(fillerSpace)
    }
}
