/*
 * Binds the five widgets of LearningObjectLinkedView from its inflated layout and clears them
 * again on unbind. The segmented group and its two radio buttons are looked up as optional, so a
 * layout without them leaves those fields null. The content list and the placeholder text are
 * required, and binding fails when either is absent.
 */
package com.mellarix.learn.ui.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mellarix.learn.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class LearningObjectLinkedView$$ViewBinder<T extends com.mellarix.learn.ui.views.LearningObjectLinkedView> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.segmented, null);
        target.mSegmented = finder.castView(view, R.id.segmented, "field 'mSegmented'");
        view = finder.findOptionalView(source, R.id.bt_related, null);
        target.mBtRelated = finder.castView(view, R.id.bt_related, "field 'mBtRelated'");
        view = finder.findOptionalView(source, R.id.bt_linked, null);
        target.mBtLinked = finder.castView(view, R.id.bt_linked, "field 'mBtLinked'");
        // findRequiredView throws with this description when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.content_list, "field 'mContentList'");
        target.mContentList = finder.castView(view, R.id.content_list, "field 'mContentList'");
        view = finder.findRequiredView(source, R.id.placeholderText, "field 'mPlaceholderText'");
        target.mPlaceholderText = finder.castView(view, R.id.placeholderText, "field 'mPlaceholderText'");
    }

    @Override public void unbind(T target) {
        target.mSegmented = null;
        target.mBtRelated = null;
        target.mBtLinked = null;
        target.mContentList = null;
        target.mPlaceholderText = null;
    }
}
