package com.mellarix.learn.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import icepick.Icepick;

/**
 * Parent of the app's screens. It tells the hosting activity which screen is shown, and saves and
 * restores the subclasses' @State fields with Icepick. EventBus registration and view binding are
 * left to each subclass.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Implemented by the activity that hosts the screens, to follow the one that is shown.
     */
    public interface OnFragmentAttachedListener {
        /**
         * @param fragment the screen now shown
         * @param title    its title, from {@link #getFragmentTitle()}
         */
        void onAttachedFragment(Fragment fragment, String title);
    }

    /**
     * Title of the screen, shown in the toolbar. Full-screen players return null: they don't
     * change the toolbar or the menu.
     */
    public abstract String getFragmentTitle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    /**
     * The activity is told when the screen shows, in onResume rather than onAttach: a screen that
     * comes back from the back stack is not attached again, and fragments restored by a
     * re-created activity are attached before its views are bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        notifyAttached();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    private void notifyAttached() {
        String title = getFragmentTitle();
        if (title != null && getActivity() instanceof OnFragmentAttachedListener) {
            ((OnFragmentAttachedListener) getActivity()).onAttachedFragment(this, title);
        }
    }
}
