/*
 * Shows a search popup that turns typed text and three radio-group choices into one encoded query
 * string and hands it on through EventBus. onCreateView inflates the layout and binds the fields,
 * then onViewCreated calls refreshUI, which colours the header and button, lists up to LIMIT
 * earlier searches from DataManager and attaches the search listeners. A search from the keyboard
 * or the button stores non-empty text as a LastSearch, pops the back stack and posts
 * OnSearchContentEvent with the query. Tapping an earlier search refills the input and posts a
 * query the same way without storing it again.
 */
package com.mellarix.learn.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LastSearch;
import com.mellarix.learn.events.OnSearchContentEvent;
import com.mellarix.learn.utils.UserManager;
import com.mellarix.learn.utils.Utils;
import com.ralrilix.framework.utils.PzDate;
import com.ralrilix.framework.utils.PzUI;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchPhoneDialog extends DialogFragment {

    @Bind(R.id.search_header_layout) LinearLayout mHeaderLayout;
    @Bind(R.id.search_query_input)  EditText mQueryInput;
    @Bind(R.id.search_query_duration_group) RadioGroup mDurationQueriesGroup;
    @Bind(R.id.search_query_type_group) RadioGroup mTypeQueriesGroup;
    @Bind(R.id.search_query_sort_group) RadioGroup mSortQueriesGroup;
    @Bind(R.id.search_query_last_query_group) LinearLayout mLastQueriesGroup;
    @Bind(R.id.search_cancel) ImageButton mCancelButton;
    @Bind(R.id.search_button) TextView mSearchButton;

    /**
     * Caps how many earlier searches are shown; it is static, so every instance shares it.
     */
    private static int LIMIT = 4;

    /**
     * These four hold the values read by the most recent prepareQuery call.
     */
    private int mDurationQuery;
    private int mTypeQuery;
    private int mSortQuery;
    private String mQueryText;
    /**
     * The query to remember, set by prepareQuery: null when the text is empty.
     */
    private LastSearch mLastQuery;

    /**
     * Replaced by each populateList call with what DataManager returns.
     */
    private List<LastSearch> mLastSearch;

    public static SearchPhoneDialog newInstance() {
        return new SearchPhoneDialog();
    }

    /* Lifecycle */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The animation style is set on the dialog's window before it is shown, so opening and
        // closing use R.style.DialogAnim.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnim;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.popup_search, container, false);

        // Binding must run before onViewCreated, because refreshUI reads every bound field.
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshUI();
    }

    /**
     * Each call rebuilds the earlier-search rows and replaces the listeners, so calling it again
     * does not duplicate anything.
     */
    public void refreshUI() {

        // Setup colors according to the UserManager
        int appColor = Color.parseColor(UserManager.getInstance().getMainColor());
        // appColor comes from Color.parseColor, which throws IllegalArgumentException when the
        // stored main color is not a recognised color string.
        mHeaderLayout.setBackgroundColor(appColor);
        mSearchButton.setBackgroundColor(appColor);

        mSearchButton.setText(getString(R.string.searchresultsviewcontroller_title_caption));

        // color icons in white
        Utils.colorIcon(mCancelButton, getResources().getColor(R.color.global_white));

        // retrieve last queries from DB
        populateList();

        // focus on the EditText
        PzUI.showSoftkeyboard(mQueryInput);

        mQueryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchAction();
                    PzUI.hideSoftKeyboard(mQueryInput);
                    return true;
                }
                return false;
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

    private void searchAction() {

        // Save the last query
        String query = prepareQuery();

        // prepareQuery just reset mLastQuery and leaves it null for empty text, so empty searches
        // are still posted but never stored.
        if (mLastQuery != null)  {
            DataManager.getInstance().insertSearchQuery(mLastQuery);
        }

        // Directly go back in the previous layout before we show the SearchResult Layout
        getActivity().getSupportFragmentManager().popBackStack();

        // Send a query to show Search Result Fragment
        EventBus.getDefault().post(new OnSearchContentEvent(query));
    }

    private void populateList() {

        retrieveLastQueries();

        // Clearing first keeps repeated refreshUI calls from stacking duplicate rows.
        mLastQueriesGroup.removeAllViews();

        // Shows at most LIMIT entries in the order DataManager returns them: 10 stored searches
        // give 4 rows, 2 give 2.
        for (int cpt = 0; cpt < Math.min(mLastSearch.size(), LIMIT); cpt++) {
            addQueryView(mLastSearch.get(cpt));
        }
    }

    private void retrieveLastQueries() {

        mLastSearch = DataManager.getInstance().getLastSearchQueries();
    }

    /**
     * Each row's tap copies its title into the input, so the posted query combines that title with
     * the radio choices currently checked.
     */
    private void addQueryView(final LastSearch search) {

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.view_last_search, null);

        TextView title = (TextView) linearLayout.findViewById(R.id.last_search_view);
        title.setText(search.getTitle());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mQueryInput.setText(search.getTitle());

                String query = prepareQuery();
                PzUI.hideSoftKeyboard(mQueryInput);

                getActivity().getSupportFragmentManager().popBackStack();

                // Send a query to show Search Result Fragment
                EventBus.getDefault().post(new OnSearchContentEvent(query));

            }
        });

        mLastQueriesGroup.addView(linearLayout);
    }

    /**
     * Reads the checked button of each radio group, the input text and, for non-empty text, a
     * timestamped LastSearch, then encodes them into the returned string.
     */
    private String prepareQuery() {

        int radioButtonID = mDurationQueriesGroup.getCheckedRadioButtonId();
        View radioButton = mDurationQueriesGroup.findViewById(radioButtonID);
        // The checked button's child index is halved with integer division, so children 0 and 1
        // give 0 and 2 or 3 give 1; with nothing checked, the -1 id finds no view, indexOfChild
        // gives -1 and -1 / 2 truncates to 0.
        mDurationQuery = (mDurationQueriesGroup.indexOfChild(radioButton) / 2);

        radioButtonID = mTypeQueriesGroup.getCheckedRadioButtonId();
        radioButton = mTypeQueriesGroup.findViewById(radioButtonID);
        mTypeQuery = (mTypeQueriesGroup.indexOfChild(radioButton) / 2);

        radioButtonID = mSortQueriesGroup.getCheckedRadioButtonId();
        radioButton = mSortQueriesGroup.findViewById(radioButtonID);
        mSortQuery = (mSortQueriesGroup.indexOfChild(radioButton) / 2);

        mQueryText = mQueryInput.getText().toString();

        // save the query if it's not empty
        mLastQuery = null;
        // Only a truly empty string is skipped; text made of spaces is saved.
        if (!mQueryText.isEmpty()) {
            mLastQuery = new LastSearch();
            mLastQuery.setTitle(mQueryText);
            // The timestamp string uses year-month-day and 24-hour time to the second.
            mLastQuery.setLastDate(PzDate.getNowString("yyyy-MM-dd HH:mm:ss"));
        }

        // format search with duration, type and sort
        String query = String.format("text:%s;duration:%d;type:%d;sort:%d",
                mQueryText,
                mDurationQuery,
                mTypeQuery,
                mSortQuery);

        // Example: text "cats" with checked child indexes 2, 0 and 4 returns
        // "text:cats;duration:1;type:0;sort:2".
        return query;
    }

    /* Actions UI */
    @OnClick(R.id.search_cancel)
    public void onCancelTouch() {
        // Reached through the binder's debounced click listener; it hides the keyboard first, then
        // pops the back stack.
        PzUI.hideSoftKeyboard(mQueryInput);

        getActivity().getSupportFragmentManager().popBackStack();
    }
}
