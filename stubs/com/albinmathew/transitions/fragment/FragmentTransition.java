package com.albinmathew.transitions.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the transitions library's entering side (see FragmentTransitionLauncher): no
 * animation; the picture handed over by prepare, if the fragment's arguments still hold it, is
 * shown in the target view at once.
 */
public class FragmentTransition {

    private final Fragment fragment;
    private View to;

    private FragmentTransition(Fragment fragment) {
        this.fragment = fragment;
    }

    public static FragmentTransition with(Fragment fragment) {
        return new FragmentTransition(fragment);
    }

    public FragmentTransition to(View to) {
        this.to = to;
        return this;
    }

    public ExitFragmentTransition start(Bundle savedInstanceState) {
        Bundle args = fragment.getArguments();
        Bitmap image = args == null ? null : (Bitmap) args.getParcelable(FragmentTransitionLauncher.ARG_IMAGE);
        if (savedInstanceState == null && image != null && to instanceof ImageView) {
            ((ImageView) to).setImageBitmap(image);
        }
        return new ExitFragmentTransition(fragment, to);
    }
}
