/*
 * Binds the about screen's layout to typed fields. inflate builds the tree from
 * R.layout.activity_about and hands it to bind, which finds nine views by id and then passes them,
 * with the root, to the private constructor. bind checks every id before any binding object
 * exists, so a binding is either complete or never made. getRoot returns the top ConstraintLayout,
 * so a caller can show the whole screen from one object.
 */
package com.mirenia.solen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.mirenia.solen.R;

public final class ActivityAboutBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final AppBarLayout appBarLayout;

@NonNull
public final ImageView imageView2;

@NonNull
public final ImageView imageView7;

@NonNull
public final TextView link;

@NonNull
public final Toolbar settingsToolbar;

@NonNull
public final TextView sourceCode;

@NonNull
public final TextView textView;

@NonNull
public final TextView textView3;

@NonNull
public final TextView textView4;

/**
 * Private, so instances come only from bind after every view has been found; all fields are final
 * and set once here.
 */
private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout,
    @NonNull ImageView imageView2, @NonNull ImageView imageView7, @NonNull TextView link,
    @NonNull Toolbar settingsToolbar, @NonNull TextView sourceCode, @NonNull TextView textView,
    @NonNull TextView textView3, @NonNull TextView textView4) {
  this.rootView = rootView;
  this.appBarLayout = appBarLayout;
  this.imageView2 = imageView2;
  this.imageView7 = imageView7;
  this.link = link;
  this.settingsToolbar = settingsToolbar;
  this.sourceCode = sourceCode;
  this.textView = textView;
  this.textView3 = textView3;
  this.textView4 = textView4;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
  // Inflates with no parent and no attach, so the root view gets no layout params from a parent.
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passing parent with false lets the inflater take layout params from parent without adding the
  // view; the add happens next only when asked, and attachToParent true then needs a non-null
  // parent because addView is called on it.
  View root = inflater.inflate(R.layout.activity_about, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  // bind runs after any attach, so a missing view throws with the root already added to parent.
  return bind(root);
}

@NonNull
public static ActivityAboutBinding bind(@NonNull View rootView) {
  // A missing view breaks out of the block with its id kept for the error message.
  int id;
  missingId: {
    // Lookups run in field order; if appBarLayout and link were both absent, the message would
    // name appBarLayout only.
    id = R.id.appBarLayout;
    AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
    if (appBarLayout == null) {
      break missingId;
    }

    id = R.id.imageView2;
    ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
    if (imageView2 == null) {
      break missingId;
    }

    id = R.id.imageView7;
    ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
    if (imageView7 == null) {
      break missingId;
    }

    id = R.id.link;
    TextView link = ViewBindings.findChildViewById(rootView, id);
    if (link == null) {
      break missingId;
    }

    id = R.id.settingsToolbar;
    Toolbar settingsToolbar = ViewBindings.findChildViewById(rootView, id);
    if (settingsToolbar == null) {
      break missingId;
    }

    id = R.id.sourceCode;
    TextView sourceCode = ViewBindings.findChildViewById(rootView, id);
    if (sourceCode == null) {
      break missingId;
    }

    id = R.id.textView;
    TextView textView = ViewBindings.findChildViewById(rootView, id);
    if (textView == null) {
      break missingId;
    }

    id = R.id.textView3;
    TextView textView3 = ViewBindings.findChildViewById(rootView, id);
    if (textView3 == null) {
      break missingId;
    }

    id = R.id.textView4;
    TextView textView4 = ViewBindings.findChildViewById(rootView, id);
    if (textView4 == null) {
      break missingId;
    }

    // The cast expects the layout's top view to be a ConstraintLayout; any other type throws
    // ClassCastException here, after all nine lookups have passed.
    return new ActivityAboutBinding((ConstraintLayout) rootView, appBarLayout, imageView2,
        imageView7, link, settingsToolbar, sourceCode, textView, textView3, textView4);
  }
  // Turns the kept id into a name such as "com.mirenia.solen:id/link" for the message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
