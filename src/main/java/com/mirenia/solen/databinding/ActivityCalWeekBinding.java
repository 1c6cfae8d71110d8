/*
 * Binds the week-calendar layout. inflate builds R.layout.activity_cal_week and bind wraps it with
 * the ViewPager2 that pages through days. Only dayPager is looked up, so its absence is the one
 * way bind throws a NullPointerException.
 */
package com.mirenia.solen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.mirenia.solen.R;

public final class ActivityCalWeekBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ConstraintLayout calWeekRoot;

@NonNull
public final ViewPager2 dayPager;

/**
 * rootView and calWeekRoot hold the same object, one reached through getRoot and one named after
 * the layout's id.
 */
private ActivityCalWeekBinding(@NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout calWeekRoot, @NonNull ViewPager2 dayPager) {
  this.rootView = rootView;
  this.calWeekRoot = calWeekRoot;
  this.dayPager = dayPager;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityCalWeekBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityCalWeekBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Parent supplies layout params without attaching; addView runs only when attachToParent is
  // true, which then needs a non-null parent.
  View root = inflater.inflate(R.layout.activity_cal_week, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityCalWeekBinding bind(@NonNull View rootView) {
  // A missing view breaks out of the block with its id kept for the error message.
  int id;
  missingId: {
    // The root itself carries the cal_week_root id, so it is taken by cast instead of a lookup and
    // can never break out of the block.
    ConstraintLayout calWeekRoot = (ConstraintLayout) rootView;

    id = R.id.dayPager;
    ViewPager2 dayPager = ViewBindings.findChildViewById(rootView, id);
    if (dayPager == null) {
      break missingId;
    }

    return new ActivityCalWeekBinding((ConstraintLayout) rootView, calWeekRoot, dayPager);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
