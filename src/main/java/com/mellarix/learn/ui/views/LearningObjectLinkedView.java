/*
 * Shows either the related or the linked learning objects of one learning object in a vertical
 * list, or a placeholder caption when the chosen list is null or empty. configure stores the
 * object, fills the related list at once from DataManager and asks NetworkManager for linked
 * content. That linked content is only read when a matching OnLinkedObjectUpdatedEvent arrives
 * while the view is attached. mIsRelated, set by the segmented toggle or by displayListType,
 * decides which list update() passes to the shared adapter.
 */
package com.mellarix.learn.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnLinkedObjectUpdatedEvent;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.adapters.RelatedAdapter;
import com.mellarix.learn.ui.decorators.SpacingDecorator;
import com.mellarix.learn.utils.CollectionsUtils;
import com.mellarix.learn.utils.UserManager;

import de.greenrobot.event.EventBus;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LearningObjectLinkedView extends LinearLayout {

    public static final int LIST_TYPE_RELATED = 0;
    public static final int LIST_TYPE_LINKED = 1;

    /**
     * Nullable because the binder looks these up as optional; the code below checks for null
     * before touching them.
     */
    @Nullable @Bind(R.id.segmented) SegmentedGroup mSegmented;
    @Nullable @Bind(R.id.bt_related) RadioButton mBtRelated;
    @Nullable @Bind(R.id.bt_linked) RadioButton mBtLinked;
    @Bind(R.id.content_list) RecyclerView mContentList;
    @Bind(R.id.placeholderText) TextView mPlaceholderText;

    /**
     * The related list is one instance cleared and refilled in place, while mLinkedList is
     * replaced by whatever DataManager returns and stays null until the first matching linked
     * event.
     */
    private List<LearningObject> mRelatedList = new ArrayList<>();
    private List<LearningObject> mLinkedList;
    private RelatedAdapter mContentAdapter;
    private LearningObject mLearningObject;
    private boolean mIsRelated;
    private int mMainColor;

    private static Comparator<LearningObject> sLoGuidComparator = new Comparator<LearningObject>() {
        @Override
        public int compare(LearningObject lhs, LearningObject rhs) {
            return lhs.getGuid().compareTo(rhs.getGuid());
        }
    };

    public LearningObjectLinkedView(Context context) {
        super(context);
        init(context);
    }

    public LearningObjectLinkedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LearningObjectLinkedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Any type other than LIST_TYPE_RELATED selects the linked list; the radio buttons are not
     * updated to match.
     */
    public void displayListType(int type) {
        mIsRelated = type == LIST_TYPE_RELATED;
        update();
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_learning_object_linked, this, true);
        // Outside the layout editor the user's main color string goes through Color.parseColor,
        // which throws IllegalArgumentException on a string it cannot parse.
        mMainColor = isInEditMode() ? getResources().getColor(R.color.global_blue) : Color.parseColor(UserManager.getInstance().getMainColor());
        ButterKnife.bind(this, root);
        configureList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void configure(LearningObject learningObject) {
        mLearningObject = learningObject;
        NetworkManager.getInstance().getLinkedContentForLearningObject(learningObject);
        updateRelated();
    }

    private void configureList() {
        SpacingDecorator spacingDecorator = new SpacingDecorator(getResources().getDimensionPixelSize(R.dimen.item_spacing), LinearLayoutManager.VERTICAL, false, true);
        mContentList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mContentList.addItemDecoration(spacingDecorator);
        mIsRelated = true;
        if (mSegmented != null) {
            if (mBtRelated != null) {
                // Checked before the listener is attached just below, so this initial check does
                // not trigger update().
                mBtRelated.setChecked(true);
                mSegmented.setTintColor(mMainColor);
            }
            mSegmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    mIsRelated = checkedId == R.id.bt_related;
                    update();
                }
            });
        }
    }

    private void update() {
        // mLinkedList may still be null here; populate treats null like an empty list.
        populate(mIsRelated ? mRelatedList : mLinkedList);
    }

    private void populate(List<LearningObject> list) {
        if (list == null || list.isEmpty()) {
            // The caption resource depends on the current tab, so an empty related list and an
            // empty linked list show different messages.
            mPlaceholderText.setText(mIsRelated ? R.string.contentdetailsviewcontroller_nosuggested_caption : R.string.contentdetailsviewcontroller_nolinked_caption);
            mContentList.setVisibility(View.GONE);
            mPlaceholderText.setVisibility(View.VISIBLE);
        } else {
            // The adapter is made on the first non-empty list and reused after that, so switching
            // tabs only swaps its data through updateData.
            if (mContentAdapter == null) {
                mContentAdapter = new RelatedAdapter(list);
                mContentList.setAdapter(mContentAdapter);
            } else {
                mContentAdapter.updateData(list);
            }
            mPlaceholderText.setVisibility(View.GONE);
            mContentList.setVisibility(View.VISIBLE);
        }
    }

    /*
    * Update related content
    * */
    private void updateRelated() {
        List<LearningObject> contents = DataManager.getInstance().getRelatedLearningObjects(mLearningObject);
        mRelatedList.clear();
        if (contents != null) {
            for (LearningObject lo : contents) {
                // Skips the shown object itself and any entry CollectionsUtils.contains reports as
                // already present under the guid comparator; for contents A, self, B the list
                // becomes A, B.
                if (!mLearningObject.getGuid().equals(lo.getGuid()) && !CollectionsUtils.contains(mRelatedList, lo, sLoGuidComparator)) {
                    mRelatedList.add(lo);
                }
            }
        }
        update();
    }

    /*
    * Update linked content
    * */
    private void updateLinked() {
        // The returned list replaces the field as is and may be null or empty, which populate
        // shows as the placeholder.
        mLinkedList = DataManager.getInstance().getLinkedLearningObjects(mLearningObject);
        update();
    }

    /**
     * EventBus calls this on the main thread; events for other learning objects are ignored by
     * comparing guids.
     */
    public void onEventMainThread(OnLinkedObjectUpdatedEvent event) {
        if (event.getLearningObjectGuid().equals(mLearningObject.getGuid())) {
            updateLinked();
        }
    }

}
