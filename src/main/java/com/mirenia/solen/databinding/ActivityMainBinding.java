/*
 * Binds the main screen layout: a bottom navigation view, the FrameLayout that holds the shown
 * content, and a TextView named toolbar inside an AppBarLayout. inflate builds
 * R.layout.activity_main and passes it to bind, which finds four children by id, takes the root
 * itself as mainRoott and only then calls the private constructor. An absent child makes bind
 * throw before any binding exists, so each public field is non-null on every binding returned.
 */
package com.mirenia.solen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mirenia.solen.R;

public final class ActivityMainBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final BottomNavigationView bottomNav;

@NonNull
public final FrameLayout fragmentContainer;

@NonNull
public final ConstraintLayout mainRoott;

/**
 * Despite the name, this field's type is TextView, not a Toolbar widget.
 */
@NonNull
public final TextView toolbar;

@NonNull
public final AppBarLayout toolbarFrame;

private ActivityMainBinding(@NonNull ConstraintLayout rootView,
    @NonNull BottomNavigationView bottomNav, @NonNull FrameLayout fragmentContainer,
    @NonNull ConstraintLayout mainRoott, @NonNull TextView toolbar,
    @NonNull AppBarLayout toolbarFrame) {
  this.rootView = rootView;
  this.bottomNav = bottomNav;
  this.fragmentContainer = fragmentContainer;
  this.mainRoott = mainRoott;
  this.toolbar = toolbar;
  this.toolbarFrame = toolbarFrame;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Parent only supplies layout params here; the view is added to parent afterwards only when
  // attachToParent is true, and that case needs a non-null parent.
  View root = inflater.inflate(R.layout.activity_main, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityMainBinding bind(@NonNull View rootView) {
  // A missing view breaks out of the block with its id kept for the error message.
  int id;
  missingId: {
    id = R.id.bottomNav;
    BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
    if (bottomNav == null) {
      break missingId;
    }

    id = R.id.fragmentContainer;
    FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (fragmentContainer == null) {
      break missingId;
    }

    // mainRoott is the root view itself, cast rather than looked up, so it sits between the
    // lookups without an id check of its own.
    ConstraintLayout mainRoott = (ConstraintLayout) rootView;

    id = R.id.toolbar;
    TextView toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      break missingId;
    }

    id = R.id.toolbarFrame;
    AppBarLayout toolbarFrame = ViewBindings.findChildViewById(rootView, id);
    if (toolbarFrame == null) {
      break missingId;
    }

    // rootView is cast twice, for the private root and for mainRoott; both refer to the same
    // ConstraintLayout, and a root of another type throws ClassCastException.
    return new ActivityMainBinding((ConstraintLayout) rootView, bottomNav, fragmentContainer,
        mainRoott, toolbar, toolbarFrame);
  }
  // The message names the first missing view in lookup order, for example
  // "com.mirenia.solen:id/bottomNav".
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
