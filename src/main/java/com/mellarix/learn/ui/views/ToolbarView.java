/*
 * Toolbar with a search button and, when the layout has them, a menu button, title and logo. Menu
 * clicks are posted on EventBus. Search clicks open a SearchFragment popup anchored to the button
 * on tablets and are posted as an event on phones. changeTitle and changeLogo do nothing when
 * their views are absent.
 */
package com.mellarix.learn.ui.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mellarix.learn.R;
import com.mellarix.learn.events.OnPhoneSearchClickEvent;
import com.mellarix.learn.events.OnToolbarMenuButtonClickEvent;
import com.mellarix.learn.ui.fragments.SearchFragment;
import com.mellarix.learn.utils.ConfigurationManager;

import de.greenrobot.event.EventBus;

public class ToolbarView extends RelativeLayout {

    /**
     * Nullable to match the binder's optional lookups; the methods below check for null before
     * use.
     */
    @Nullable @Bind(R.id.toolbar_menu) ImageButton mMenu;
    @Bind(R.id.toolbar_search) ImageButton mSearch;
    @Nullable @Bind(R.id.toolbar_title) TextView mTitle;
    @Nullable @Bind(R.id.toolbar_logo) ImageView mLogo;

    public ToolbarView(Context context) {
        super(context);
        init(context);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_toolbar, this, true);
        ButterKnife.bind(this, rootView);
    }

    @Nullable @OnClick(R.id.toolbar_menu)
    public void onMenuClick() {
        // Only posts an event; the toolbar leaves the menu action to whatever subscribes.
        EventBus.getDefault().post(new OnToolbarMenuButtonClickEvent());
    }

    @Nullable @OnClick(R.id.toolbar_search)
    public void onSearchClick(View view) {
        if (ConfigurationManager.isTablet()) {
            SearchFragment popup = new SearchFragment(getContext());
            // Anchored to the search button with no offset, then shown and updated in that order.
            popup.showAsDropDown(view, 0, 0);
            popup.show();
            popup.update();
        } else {
            EventBus.getDefault().post(new OnPhoneSearchClickEvent());
        }

    }

    public void changeTitle(String name) {
        if (mTitle != null) {
            mTitle.setText(name);
        }
    }

    public void changeLogo(String url) {
        if (mLogo != null) {
            // Loads with the logo's own context and fit-center scaling, so the whole image fits
            // inside the view.
            Glide.with(mLogo.getContext())
                    .load(url)
                    .fitCenter()
                    .crossFade()
                    .into(mLogo);
        }
    }
}
