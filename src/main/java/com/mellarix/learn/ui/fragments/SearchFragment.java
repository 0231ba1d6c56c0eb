/*
 * Shows a search form in a popup window: a text field, radio groups for duration, type and sort,
 * up to four earlier searches and a search button. show() fills the past-search list and wires
 * both the keyboard search action and the button to searchAction. searchAction turns the form
 * state into a query string in prepareQuery, stores non-empty text as a LastSearch, posts an
 * OnSearchContentEvent on the default EventBus and dismisses the popup. Tapping a past search
 * posts the same kind of event with that search's title as the text.
 */
package com.mellarix.learn.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LastSearch;
import com.mellarix.learn.events.OnSearchContentEvent;
import com.mellarix.learn.utils.UserManager;
import com.mellarix.learn.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralrilix.framework.utils.PzDate;
import com.ralrilix.framework.utils.PzUI;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchFragment extends PopupWindow {

    /**
     * At most this many past searches are listed; with seven stored, only the first four are
     * shown, in the order DataManager returns them.
     */
    private static int LIMIT = 4;
    private static int POPUP_WIDTH = 600;
    private static int POPUP_HEIGHT = 600;

    private Context mContext;
    private View mLayout;

    @Bind(R.id.search_container)
    RelativeLayout mSearchLayout;
    @Bind(R.id.search_query_input)
    EditText mQueryInput;
    @Bind(R.id.search_query_duration_group)
    RadioGroup mDurationQueriesGroup;
    @Bind(R.id.search_query_type_group)
    RadioGroup mTypeQueriesGroup;
    @Bind(R.id.search_query_sort_group)
    RadioGroup mSortQueriesGroup;
    @Bind(R.id.search_query_last_query_group)
    LinearLayout mLastQueriesGroup;
    @Bind(R.id.search_button)
    TextView mSearchButton;

    private List<LastSearch> mLastSearch;
    private LastSearch mLastQuery;
    private int mDurationQuery;
    private int mTypeQuery;
    private int mSortQuery;
    private String mQueryText;

    public SearchFragment(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // mSearchLayout is still null here because binding happens two lines later, so the layout
        // is inflated without a parent and its own root view is returned.
        mLayout = LayoutInflater.from(context).inflate(R.layout.popup_search, mSearchLayout);
        mContext = context;
        ButterKnife.bind(this, mLayout);

        setContentView(mLayout);
        setHeight(Utils.dpToPx(POPUP_HEIGHT, context));
        setWidth(Utils.dpToPx(POPUP_WIDTH, context));
        // A focusable popup takes input focus, which the EditText needs in order to receive typing
        // and the keyboard action.
        setFocusable(true);
    }

    /**
     * Refreshes the contents and the listeners; no PopupWindow display method is called here. Each
     * call sends a screen view hit and replaces both listeners, so calling it again does not stack
     * handlers.
     */
    public void show() {
        Tracker t = MellarixApplication.getInstance().getDefaultTracker();
        t.setScreenName(mContext.getString(R.string.analytics_search_popover));
        t.set("&cd1", UserManager.getInstance().getInstanceURL());
        t.send(new HitBuilders.ScreenViewBuilder().build());

        populateList();
        // Color.parseColor throws IllegalArgumentException if the stored main color is not a
        // parseable color string.
        mSearchButton.setBackgroundColor(Color.parseColor(UserManager.getInstance().getMainColor()));
        mSearchButton.setText(mContext.getString(R.string.searchresultsviewcontroller_title_caption));
        mQueryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchAction();
                    PzUI.hideSoftKeyboard(mQueryInput);

                    handled = true;
                }
                return handled;
            }
        });
        // One search per tap.
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAction();
            }
        });
    }

    @Override
    public void dismiss() {
        PzUI.hideSoftKeyboard(mQueryInput);
        super.dismiss();
    }

    /**
     * prepareQuery runs first because it both builds the query and sets mLastQuery. An empty text
     * field leaves mLastQuery null, so nothing is stored, but the search is still posted. dismiss
     * then hides the keyboard.
     */
    private void searchAction() {
        String query = prepareQuery();
        if (mLastQuery != null) {
            DataManager.getInstance().insertSearchQuery(mLastQuery);
        }
        EventBus.getDefault().post(new OnSearchContentEvent(query));
        dismiss();
    }

    /**
     * Clearing before adding keeps repeated show() calls from duplicating rows.
     */
    private void populateList() {
        retrieveLastQueries();
        mLastQueriesGroup.removeAllViews();
        for (int cpt = 0; cpt < Math.min(mLastSearch.size(), LIMIT); cpt++) {
            addQueryView(mLastSearch.get(cpt));
        }
    }

    private void retrieveLastQueries() {
        mLastSearch = DataManager.getInstance().getLastSearchQueries();
    }

    /**
     * Unlike searchAction, tapping a past search inserts no new LastSearch, even though
     * prepareQuery rebuilds mLastQuery from the copied title and applies the current radio
     * choices.
     */
    private void addQueryView(final LastSearch search) {
        LinearLayout linearLayout = (LinearLayout)
                LayoutInflater.from(mContext).inflate(R.layout.view_last_search, null);
        TextView text = (TextView) linearLayout.findViewById(R.id.last_search_view);
        text.setText(search.getTitle());
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQueryInput.setText(search.getTitle());
                String query = prepareQuery();
                PzUI.hideSoftKeyboard(mQueryInput);
                EventBus.getDefault().post(new OnSearchContentEvent(query));
                dismiss();
            }
        });
        mLastQueriesGroup.addView(linearLayout);
    }

    /**
     * The checked child's index is halved, so buttons at child positions 0, 2 and 4 become codes
     * 0, 1 and 2, the constants SearchResultsFragment switches on. With no button checked the id
     * is -1, findViewById returns null, indexOfChild gives -1, and -1 / 2 truncates to 0, the all
     * or most-recent choice.
     */
    private String prepareQuery() {
        int radioButtonID = mDurationQueriesGroup.getCheckedRadioButtonId();
        View radioButton = mDurationQueriesGroup.findViewById(radioButtonID);
        mDurationQuery = mDurationQueriesGroup.indexOfChild(radioButton) / 2;

        radioButtonID = mTypeQueriesGroup.getCheckedRadioButtonId();
        radioButton = mTypeQueriesGroup.findViewById(radioButtonID);
        mTypeQuery = mTypeQueriesGroup.indexOfChild(radioButton) / 2;

        radioButtonID = mSortQueriesGroup.getCheckedRadioButtonId();
        radioButton = mSortQueriesGroup.findViewById(radioButtonID);
        mSortQuery = mSortQueriesGroup.indexOfChild(radioButton) / 2;

        mQueryText = mQueryInput.getText().toString();
        // Reset on every call, so a LastSearch is only created for non-empty text and never
        // lingers from an earlier query.
        mLastQuery = null;
        if (!mQueryText.isEmpty()) {
            mLastQuery = new LastSearch();
            mLastQuery.setTitle(mQueryText);
            mLastQuery.setLastDate(PzDate.getNowString("yyyy-MM-dd HH:mm:ss"));
        }

        // For example "text:cloud;duration:1;type:2;sort:0". SearchResultsFragment.populateQuery
        // reads the text up to the last ";duration:", so typed ';' and ':' are read back as typed.
        return String.format("text:%s;duration:%d;type:%d;sort:%d", mQueryText, mDurationQuery,
                mTypeQuery, mSortQuery);
    }

}
