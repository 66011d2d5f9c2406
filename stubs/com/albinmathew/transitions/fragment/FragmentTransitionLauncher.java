package com.albinmathew.transitions.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Stand-in for the fragment transitions library (com.albinmathew.transitions), which no package
 * registry serves. It skips the animation: prepare only hands the list card's picture to the
 * fragment being opened, and FragmentTransition shows it there until the real picture loads.
 */
public class FragmentTransitionLauncher {

    static final String ARG_IMAGE = "transition_image";

    private Bitmap image;

    public static FragmentTransitionLauncher with(Context context) {
        return new FragmentTransitionLauncher();
    }

    public FragmentTransitionLauncher image(Bitmap image) {
        this.image = image;
        return this;
    }

    /** The card's place on screen only matters to the animation, which is skipped. */
    public FragmentTransitionLauncher from(View from) {
        return this;
    }

    public void prepare(Fragment fragment) {
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putParcelable(ARG_IMAGE, image);
        fragment.setArguments(args);
    }
}
