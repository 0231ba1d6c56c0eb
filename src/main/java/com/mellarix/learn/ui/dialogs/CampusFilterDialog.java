package com.mellarix.learn.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.mellarix.learn.ui.fragments.CampusFragment;
import com.mellarix.learn.utils.CampusFilterType;

/**
 * Lets the learner choose the campus filter (all, folders only, contents only) and hands the
 * choice to the target CampusFragment (see FragmentManager.showCampusFilterDialog).
 */
public class CampusFilterDialog extends DialogFragment {

    public static CampusFilterDialog newInstance() {
        return new CampusFilterDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CampusFilterType[] filters = CampusFilterType.values();
        String[] labels = new String[filters.length];
        for (int i = 0; i < filters.length; i++) {
            labels[i] = getString(filters[i].getPopoverLabel());
        }
        return new AlertDialog.Builder(getActivity())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getTargetFragment() instanceof CampusFragment) {
                            // CampusFragment numbers its filters in the enum's order: 0 all,
                            // 1 folders, 2 contents.
                            ((CampusFragment) getTargetFragment()).setFilterType(filters[which].ordinal());
                        }
                    }
                })
                .create();
    }
}
