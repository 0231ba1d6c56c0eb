package com.mellarix.learn.utils;

import com.mellarix.learn.R;

/**
 * Lists three campus filter choices, each pairing a string resource for the popover with one for
 * the list.
 */
public enum CampusFilterType {

    all(R.string.popoverfiltercampusviewcontroller_sortbyall, R.string.campusviewcontroller_all),
    folder(R.string.popoverfiltercampusviewcontroller_sortbyfolders, R.string.campusviewcontroller_folders),
    content(R.string.popoverfiltercampusviewcontroller_sortbycontents, R.string.campusviewcontroller_trainings);

    private final int mPopoverLabel;
    private final int mListLabel;


    private CampusFilterType(int popoverLabel, int listLabel) {
        mPopoverLabel = popoverLabel;
        mListLabel = listLabel;

    }

    /**
     * Returns the second constructor argument, the list label, since the enum has no separate
     * button resource.
     */
    public int getButtonLabel() {
        return mListLabel;
    }

    public int getPopoverLabel() {
        return mPopoverLabel;
    }
}
