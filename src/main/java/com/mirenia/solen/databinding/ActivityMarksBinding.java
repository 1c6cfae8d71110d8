/*
 * Binds the marks screen layout. inflate builds R.layout.activity_marks, and bind finds a
 * LinearLayout and a ScrollView by id before making the binding. If either is absent, bind throws
 * with that view's resource name and no binding is made.
 */
package com.mirenia.solen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenia.solen.R;

public final class ActivityMarksBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * This LinearLayout carries the id root and is found as a child by lookup; it is not what getRoot
 * returns, which is the outer ConstraintLayout.
 */
@NonNull
public final LinearLayout root;

@NonNull
public final ScrollView scroll;

private ActivityMarksBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout root,
    @NonNull ScrollView scroll) {
  this.rootView = rootView;
  this.root = root;
  this.scroll = scroll;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityMarksBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityMarksBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Parent supplies layout params but the view is added only when attachToParent is true, which
  // then needs a non-null parent.
  View root = inflater.inflate(R.layout.activity_marks, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityMarksBinding bind(@NonNull View rootView) {
  // A missing view breaks out of the block with its id kept for the error message.
  int id;
  missingId: {
    id = R.id.root;
    LinearLayout root = ViewBindings.findChildViewById(rootView, id);
    if (root == null) {
      break missingId;
    }

    id = R.id.scroll;
    ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
    if (scroll == null) {
      break missingId;
    }

    // root is checked before scroll, so if both are absent the error names root; the cast expects
    // a ConstraintLayout at the top.
    return new ActivityMarksBinding((ConstraintLayout) rootView, root, scroll);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
