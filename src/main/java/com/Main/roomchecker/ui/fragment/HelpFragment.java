/*
 * Builds the help screen. The action bar gets a fixed background and a title, a user guide label
 * and twelve icon captions get their text, a WebView loads the help video, and two tappable views
 * open a browser view and a phone dialer. Each text comes from the localization property file when
 * the stored "en" preference is not "en", and from string resources otherwise. The WebView is
 * created in onCreateView and wiped in onDestroy, so onDestroy relies on onCreateView having run
 * first.
 */
package com.Main.roomchecker.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Main.roomchecker.R;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.constants.PropertiesKeys;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;
import com.Main.roomchecker.utils.HelpWebViewClient;

import java.io.IOException;

/**
 * @see <p>
 * A fragment displaying the help screen
 * </p>
 */
public class HelpFragment extends Fragment implements PropertiesKeys {

    /**
     * Kept as a field, unlike the text views, because onDestroy needs it again to clear history,
     * cache and memory.
     */
    private WebView webView;
    /**
     * Passed to HelpWebViewClient when the WebView is set up in onCreateView.
     */
    ProgressBar progressBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_help, container,
                false);


        // The cast requires the host to be an ActionBarActivity; any other host throws
        // ClassCastException here.
        ActionBar actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#fbf9f5"));
        actionBar.setBackgroundDrawable(colorDrawable);

        // Starts as null and stays null if the property lookup throws; the isEmpty check below
        // then skips passing a title to the slide menu.
        CharSequence menuTitle = null;
        // The preference is read with "" as its default, so nothing stored gives "" and also takes
        // the property file branch; only a stored "en" selects string resources.
        if (!AppSharedPreference.getString("en", "", getActivity()).equals("en")) {
            try {
                 // The font tag wrapped by Html.fromHtml colours the title text; the same spanned
                 // text is kept in menuTitle for the slide menu activity.
                 menuTitle = Html.fromHtml("<font color=\"#685f53\">" + (RoomCheckerApplication.getProperty("help.title", RoomCheckerApplication.getLocalizationFile())) + "</font>");
                actionBar.setTitle(Html.fromHtml("<font color=\"#685f53\">" + (RoomCheckerApplication.getProperty("help.title", RoomCheckerApplication.getLocalizationFile())) + "</font>"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            menuTitle = Html.fromHtml("<font color=\"#685f53\">" + getString(R.string.help_title) + "</font>");
            actionBar.setTitle(Html.fromHtml("<font color=\"#685f53\">" + getString(R.string.help_title) + "</font>"));
        }

        // The instanceof test keeps other hosts from a failing cast, and isEmpty also covers the
        // null title left by a failed lookup.
        if (getActivity() instanceof SlideMenuActivity && !TextUtils.isEmpty(menuTitle)) {
           ((SlideMenuActivity)getActivity()).setTitle(menuTitle);
        }

        webView=(WebView) rootView.findViewById(R.id.HelpView_Video);
        TextView userGuideTextView=(TextView) rootView.findViewById(R.id.user_guide_text_view);

        TextView help_textView1=(TextView) rootView.findViewById(R.id.help_textView1);
        TextView help_textView2=(TextView) rootView.findViewById(R.id.help_textView2);
        TextView help_textView3=(TextView) rootView.findViewById(R.id.help_textView3);
        TextView help_textView4=(TextView) rootView.findViewById(R.id.help_textView4);
        TextView help_textView5=(TextView) rootView.findViewById(R.id.help_textView5);
        TextView help_textView6=(TextView) rootView.findViewById(R.id.help_textView6);
        TextView help_textView7=(TextView) rootView.findViewById(R.id.help_textView7);
        TextView help_textView8=(TextView) rootView.findViewById(R.id.help_textView8);
        TextView help_textView9=(TextView) rootView.findViewById(R.id.help_textView9);
        TextView help_textView10=(TextView) rootView.findViewById(R.id.help_textView10);
        TextView help_textView11=(TextView) rootView.findViewById(R.id.help_textView11);
        TextView help_textView12=(TextView) rootView.findViewById(R.id.help_textView12);

        // One try covers all thirteen lookups, so an IOException at any key stops the remaining
        // setText calls and those views keep their layout text.
        if (!AppSharedPreference.getString("en", "", getActivity()).equals("en")) {
            try {
                userGuideTextView.setText(RoomCheckerApplication.getProperty("help.user_guide_link",RoomCheckerApplication.getLocalizationFile()));

                help_textView1.setText(RoomCheckerApplication.getProperty("help.menu_icon",RoomCheckerApplication.getLocalizationFile()));
                help_textView2.setText(RoomCheckerApplication.getProperty("help.contact",RoomCheckerApplication.getLocalizationFile()));
                help_textView3.setText(RoomCheckerApplication.getProperty("help.search_icon",RoomCheckerApplication.getLocalizationFile()));
                help_textView4.setText(RoomCheckerApplication.getProperty("help.occupied_icon",RoomCheckerApplication.getLocalizationFile()));
                help_textView5.setText(RoomCheckerApplication.getProperty("help.room_status_icon",RoomCheckerApplication.getLocalizationFile()));
                help_textView6.setText(RoomCheckerApplication.getProperty("help.inspection_icon_red_x",RoomCheckerApplication.getLocalizationFile()));
                help_textView7.setText(RoomCheckerApplication.getProperty("help.inspection_icon_blue_check",RoomCheckerApplication.getLocalizationFile()));
                help_textView8.setText(RoomCheckerApplication.getProperty("help.inspection_icon_green_check",RoomCheckerApplication.getLocalizationFile()));
                help_textView9.setText(RoomCheckerApplication.getProperty("help.issues_icon_red_x",RoomCheckerApplication.getLocalizationFile()));
                help_textView10.setText(RoomCheckerApplication.getProperty("help.issues_icon_green_check",RoomCheckerApplication.getLocalizationFile()));
                help_textView11.setText(RoomCheckerApplication.getProperty("help.all_ok_icon",RoomCheckerApplication.getLocalizationFile()));
                help_textView12.setText(RoomCheckerApplication.getProperty("help.camera_icon",RoomCheckerApplication.getLocalizationFile()));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            // Android picks these string resources by the device locale, independent of the
            // property file.
            userGuideTextView.setText(getString(R.string.user_guide));

            help_textView1.setText(getString(R.string.Access_Help));
            help_textView2.setText(getString(R.string.Contact_Us));
            help_textView3.setText(getString(R.string.Search_items));
            help_textView4.setText(getString(R.string.occupied_Do));
            help_textView5.setText(getString(R.string.Room_is_clean));
            help_textView6.setText(getString(R.string.Inspect_room));
            help_textView7.setText(getString(R.string.Inspection_started));
            help_textView8.setText(getString(R.string.Inspection_completed));
            help_textView9.setText(getString(R.string.Issue_in_room));
            help_textView10.setText(getString(R.string.Resolve_issue));
            help_textView11.setText(getString(R.string.Mark_all_OK));
            help_textView12.setText(getString(R.string.Open_camera));

        }

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);

        // The client is set before loadUrl so that the first page load already goes through it.
        HelpWebViewClient mWebViewClient = new HelpWebViewClient(progressBar);
        webView.setWebViewClient(mWebViewClient);
        // A WebView runs JavaScript only after this setting, since it is off by default.
        webView.getSettings().setJavaScriptEnabled(true);
        // The video address comes from the application class, not the property file, so both
        // language branches load the same page.
        webView.loadUrl(RoomCheckerApplication.getHelpVideoUrl());

        LinearLayout LayoutContact = (LinearLayout) rootView.findViewById(R.id.contactUsLayout);

        // ACTION_VIEW hands the guide address to whichever app handles it; if none does,
        // startActivity throws ActivityNotFoundException.
        userGuideTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("http://help.example/users_guide/RCindex.html"));
                startActivity(intent);
            }
        });
        // The whole contact layout is the touch target. ACTION_DIAL only fills the number into the
        // dialer, so no call permission is needed and the user still places the call.
        LayoutContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+1-555-010-0100"));
                startActivity(i);
            }
        });

        return rootView;
    }

    /**
     * This and the following menu and lifecycle overrides only delegate to Fragment and add no
     * behaviour.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onDestroy() {
        // History and cache, disk files included, are cleared before a blank page replaces the
        // video, so nothing of the help page stays loaded.
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl("about:blank");
        webView.freeMemory();
        // super.onDestroy runs last, after the WebView cleanup above.
        super.onDestroy();
    }
}
