package com.mellarix.learn.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellarix.learn.R;
import com.mellarix.learn.data.model.Folder;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.UserManager;
import com.mellarix.learn.utils.Utils;

/**
 * A campus folder row: its title and an arrow. A tap opens the folder in a new campus screen.
 */
public class FolderView extends LinearLayout implements View.OnClickListener {

    private final TextView mTitle;
    private final ImageView mArrow;
    private Folder mFolder;

    /**
     * Built in code by CampusAdapter; the context must be the BaseMainActivity.
     */
    public FolderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.views_padding);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_folder, this);
        mTitle = (TextView) findViewById(R.id.folder_title);
        mArrow = (ImageView) findViewById(R.id.folder_arrow);
        setOnClickListener(this);
    }

    public void configure(Folder folder) {
        mFolder = folder;
        int color = Color.parseColor(UserManager.getInstance().getMainColor());
        mTitle.setText(folder.getTitle());
        mTitle.setTextColor(color);
        Utils.colorIcon(mArrow, color);
    }

    @Override
    public void onClick(View v) {
        if (mFolder != null) {
            String trainingUid = mFolder.getTrainingSession().getTraining().getUid();
            FragmentManager.showCampus((BaseMainActivity) getContext(), trainingUid, mFolder.getUid());
        }
    }
}
