/*
 * Binds the menu screen layout with its four buttons for about, settings, sign-in and sign-out.
 * inflate builds R.layout.activity_menu and hands the tree to bind, which resolves each button by
 * id in a fixed order and only then builds the binding; the first button not found ends the
 * lookups and raises a NullPointerException. The root view doubles as menuLayoutRoot, so getRoot
 * and that field give the same ConstraintLayout.
 */
package com.mirenia.solen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenia.solen.R;

public final class ActivityMenuBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final Button menuButtonAbout;

@NonNull
public final Button menuButtonSettings;

@NonNull
public final Button menuButtonSignIn;

@NonNull
public final Button menuButtonSignOut;

@NonNull
public final ConstraintLayout menuLayoutRoot;

/**
 * Private, so callers get a binding only through inflate or bind, with all four buttons already
 * found.
 */
private ActivityMenuBinding(@NonNull ConstraintLayout rootView, @NonNull Button menuButtonAbout,
    @NonNull Button menuButtonSettings, @NonNull Button menuButtonSignIn,
    @NonNull Button menuButtonSignOut, @NonNull ConstraintLayout menuLayoutRoot) {
  this.rootView = rootView;
  this.menuButtonAbout = menuButtonAbout;
  this.menuButtonSettings = menuButtonSettings;
  this.menuButtonSignIn = menuButtonSignIn;
  this.menuButtonSignOut = menuButtonSignOut;
  this.menuLayoutRoot = menuLayoutRoot;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Inflating against parent without attaching gives the root parent's layout params; addView
  // follows only when attachToParent is true, which needs a non-null parent.
  View root = inflater.inflate(R.layout.activity_menu, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  // bind runs after any attach, so a missing button throws with the root already inside parent.
  return bind(root);
}

@NonNull
public static ActivityMenuBinding bind(@NonNull View rootView) {
  // A missing view breaks out of the block with its id kept for the error message.
  int id;
  missingId: {
    // The four buttons are looked up in this order, and the error names the first one absent, for
    // example "com.mirenia.solen:id/menu_button_about".
    id = R.id.menu_button_about;
    Button menuButtonAbout = ViewBindings.findChildViewById(rootView, id);
    if (menuButtonAbout == null) {
      break missingId;
    }

    id = R.id.menu_button_settings;
    Button menuButtonSettings = ViewBindings.findChildViewById(rootView, id);
    if (menuButtonSettings == null) {
      break missingId;
    }

    id = R.id.menu_button_sign_in;
    Button menuButtonSignIn = ViewBindings.findChildViewById(rootView, id);
    if (menuButtonSignIn == null) {
      break missingId;
    }

    id = R.id.menu_button_sign_out;
    Button menuButtonSignOut = ViewBindings.findChildViewById(rootView, id);
    if (menuButtonSignOut == null) {
      break missingId;
    }

    // The root is taken by cast after the buttons, so it is never looked up and never the id in
    // the error; a root of another type throws ClassCastException here.
    ConstraintLayout menuLayoutRoot = (ConstraintLayout) rootView;

    return new ActivityMenuBinding((ConstraintLayout) rootView, menuButtonAbout,
        menuButtonSettings, menuButtonSignIn, menuButtonSignOut, menuLayoutRoot);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
