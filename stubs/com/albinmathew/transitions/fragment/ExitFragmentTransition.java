package com.albinmathew.transitions.fragment;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

/**
 * Stand-in for the transitions library's leaving side (see FragmentTransitionLauncher): Back on
 * the opened fragment's view pops the fragment's back stack, with no animation.
 */
public class ExitFragmentTransition {

    private final Fragment fragment;
    private final View view;

    ExitFragmentTransition(Fragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void startExitListening() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    fragment.getFragmentManager().popBackStack();
                }
                return true;
            }
        });
    }
}
