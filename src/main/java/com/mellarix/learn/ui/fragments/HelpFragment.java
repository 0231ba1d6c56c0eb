/*
 * Shows the help screen. It inflates the layout, gives BaseFragment a toolbar title taken from a
 * string resource, and colors the heading with the instance's main color once the view exists.
 */
package com.mellarix.learn.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellarix.learn.R;
import com.mellarix.learn.utils.UserManager;

/**
 * The help screen, opened from the menu: how to use the application.
 */
public class HelpFragment extends BaseFragment {

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    public String getFragmentTitle() {
        // getString never returns null here, so BaseFragment passes this screen to the hosting
        // activity each time it resumes.
        return getString(R.string.helpviewcontroller_title_caption);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = (TextView) view.findViewById(R.id.help_title);
        // Color.parseColor throws IllegalArgumentException when the main color string is not a
        // color it can read.
        title.setTextColor(Color.parseColor(UserManager.getInstance().getMainColor()));
    }
}
