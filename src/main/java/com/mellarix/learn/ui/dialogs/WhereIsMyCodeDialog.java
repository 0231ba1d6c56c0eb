package com.mellarix.learn.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mellarix.learn.R;
import com.mellarix.learn.utils.UserManager;

/**
 * Tells a learner where to find the access code. Shown as a dialog on tablets; on phones it is
 * added to the modal container with the back stack (see FragmentManager.showWhereIsMyCode).
 */
public class WhereIsMyCodeDialog extends DialogFragment {

    public static WhereIsMyCodeDialog newInstance() {
        return new WhereIsMyCodeDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The layout holds its own title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_where_is_my_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.where_is_my_code_title)
                .setBackgroundColor(Color.parseColor(UserManager.getInstance().getMainColor()));
        view.findViewById(R.id.where_is_my_code_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void close() {
        if (getShowsDialog()) {
            dismiss();
        } else if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
