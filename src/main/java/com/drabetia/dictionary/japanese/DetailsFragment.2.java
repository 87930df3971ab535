package com.drabetia.dictionary.japanese;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class DetailsFragment extends AdsFragment2 {

    private HashMap<String, String> basic_info_map;
    private ArrayList<String> def_list;

    ArrayList<MediaPlayer> playerList;
    ArrayList<View> speakerList;
    ArrayList<ProgressBar> progressBarList;
    ArrayList<Boolean> playerReadyList;
    ArrayList<PrepareSoundTask> playerTaskList;
    ArrayList<Timer> playerTimerList;

    private HashMap<String, String> pos_map;

    int page_index = 0;
    private boolean show = false;
    private boolean eng_def = false;

    private boolean transiting = false;

    public int id = -1;
    String word = "";
    String translate_def = "";
    private boolean translate_from_eng = true;
    private boolean translate_to_eng = true;


    @SuppressWarnings("deprecation")
    @SuppressLint({ "NewApi" })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedClass.appendLog("BF onCreate");

        playerList = new ArrayList<MediaPlayer>();
        speakerList = new ArrayList<View>();
        progressBarList = new ArrayList<ProgressBar>();
        playerReadyList = new ArrayList<Boolean>();
        playerTaskList = new ArrayList<PrepareSoundTask>();
        playerTimerList = new ArrayList<Timer>();

        pos_map = new HashMap<String, String>();

        // Overrides the field initializer, so translate_to_eng is false for every new instance.
        translate_from_eng = true;
        translate_to_eng = false;

        translate_def = "";

        banner_callback = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // Ad callbacks can arrive after the fragment is detached or before its view
                // exists; both checks keep them from touching missing views.
                if (getActivity()==null) return;
                if (parent_view==null) return;
                // A positive what means an ad loaded; the ad block is only revealed on large
                // layouts.
                if (msg.what>0) {
                    if (isLarge) {
                        parent_view.findViewById(R.id.ads_block).setVisibility(View.VISIBLE);
                    }
                }

            }

        };

        rect_callback = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity()==null) return;
                if (parent_view==null) return;
                if (msg.what>0) {
                }
            }
        };

        native_callback = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                if (getActivity()==null) return;
                if (parent_view==null) return;
                // Only the banner style gets the one-pixel top padding and the deferred resize
                // below.
                if (msg.what>0 && isBanner) {
                    adView_wrapper.setPadding(0, (int)(1*screenDensity), 0, 0);
                    // The wrapper stays invisible, but still takes layout space, until the global
                    // layout listener has resized its first child.
                    adView_wrapper.setVisibility(View.INVISIBLE);

                    ViewTreeObserver vto = parent_view.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            if (parent_view!=null) {

                                // removeOnGlobalLayoutListener exists only from Jelly Bean on;
                                // older versions must use the deprecated name. The listener is
                                // removed on the first layout pass so the ad sizing below runs
                                // once per banner load.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    try {
                                        parent_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                    catch (NoSuchMethodError e) {
                                        parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                    catch (Exception e) {
                                        parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }

                                if (adView_wrapper!=null) {

                                    // Nothing to resize or reveal when the ad view was not added;
                                    // the wrapper then stays invisible.
                                    if (adView_wrapper.getChildCount()==0) return;

                                    try {
                                        if (adView_wrapper.getChildAt(0)!=null) {
                                            // The first child's params are cast to
                                            // RelativeLayout.LayoutParams; any other params type
                                            // throws, is caught below, and the wrapper then stays
                                            // invisible.
                                            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)adView_wrapper.getChildAt(0).getLayoutParams();
                                            lp2.height = (int)getResources().getDimension(R.dimen.native_banner_size);
                                            lp2.setMargins(0, (int)getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)getResources().getDimension(R.dimen.content_margin_half_small));
                                            adView_wrapper.getChildAt(0).setLayoutParams(lp2);
                                        }

                                        // Posting the reveal through a Handler defers it to a
                                        // later turn of the main loop, after the new layout params
                                        // above have been applied, so the ad never shows at its
                                        // old size.
                                        Handler temp_handler = new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {

                                                if (getActivity()==null) return;
                                                if (parent_view==null) return;
                                                if (adView_wrapper==null) return;

                                                adView_wrapper.setVisibility(View.VISIBLE);

                                            }

                                        };
                                        temp_handler.sendMessage(new Message());

                                    } catch (Exception e) {}
                                }

                            }
                        }
                    });

                }

            }

        };

    }


    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        SharedClass.appendLog("onCreateView bf");

        parent_view = inflater.inflate(R.layout.details, container, false);

        SharedClass.appendLog("BF OwnTransition" + id);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }

        // Give the loading indicator its own drawable copy
        Drawable drawable= ((ProgressBar)parent_view.findViewById(R.id.loading)).getIndeterminateDrawable();
        // The layout's indeterminate drawable may share its state with other ProgressBars;
        // mutate() on a fresh copy keeps changes to this one from leaking to them.
        drawable= drawable.getConstantState().newDrawable().mutate();
        ((ProgressBar)parent_view.findViewById(R.id.loading)).setIndeterminateDrawable(drawable);

        // The basic block gets a half-small top margin and a half bottom margin, unlike the other
        // blocks, which get bottom padding only.
        parent_view.findViewById(R.id.basic_block).findViewById(R.id.content).setPadding(0, (int)getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)getResources().getDimension(R.dimen.content_margin_half));

        View block = parent_view.findViewById(R.id.engDef_block);
        View title = block.findViewById(R.id.title_bar).findViewById(R.id.word_title);

        block.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);

        // On large layouts the full content is shown in place, so the more buttons are hidden;
        // otherwise each block links to its own activity.
        if (!isLarge) {
            title.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        } else {
            title.findViewById(R.id.btn_more).setVisibility(View.GONE);
        }

        title.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedClass.appendLog("engDef_block " + transiting);

                // transiting blocks a second tap from launching another activity while one is
                // starting; it is cleared again only in onResume, so this fragment must return to
                // the foreground before any of the three more buttons work again.
                if (!transiting) {

                    transiting = true;

                    Intent i = new Intent(getActivity(), EngDef.class);
                    i.putExtra("id", id);
                    i.putExtra("word", word);
                    // The started activity receives a one-based index while page_index is
                    // zero-based, so page 0 is sent as 1.
                    i.putExtra("index", page_index + 1);

                    i.putExtra("suggestion", getActivity().getIntent().getBooleanExtra("suggestion", false));

                    // The "last" extra names the screen that opened the details view; if the host
                    // is none of the four known screens, a "last" value already on the host's
                    // intent is passed through so the chain back is kept.
                    if (getActivity().getClass().getName().endsWith(".History")) i.putExtra("last", "History");
                    else if (getActivity().getClass().getName().endsWith(".ResultDetails")) i.putExtra("last", "ResultDetails");
                    else if (getActivity().getClass().getName().endsWith(".SearchActivity")) i.putExtra("last", "SearchActivity");
                    else if (getActivity().getClass().getName().endsWith(".Analyzer")) i.putExtra("last", "Analyzer");
                    else if (getActivity().getIntent().getStringExtra("last")!=null) i.putExtra("last", getActivity().getIntent().getStringExtra("last"));

                    //Implement for transitions
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        i.putExtra("shared", false);
                        // Request code 5 is shared by all three more buttons, so a result handler
                        // cannot tell them apart by code.
                        getActivity().startActivityForResult(i, 5);
                        SharedClass.slideInTransition(getActivity());
                    } else {
                        i.putExtra("shared", true);

                        // Transition names include the entry id so that, with several details
                        // pages alive, only this page's toolbars pair with the target's views; the
                        // target has to use the same names.
                        Pair<View, String> p1 = Pair.create(parent_view.findViewById(R.id.toolbar), "BarTransitionA" + id);
                        Pair<View, String> p2 = Pair.create(parent_view.findViewById(R.id.toolbar_custom), "BarTransitionB" + id);

                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1, p2);
                        getActivity().startActivityForResult(i, 5, options.toBundle());
                    }

                }

            }
        });

        ((TextView)title.findViewById(R.id.title)).setText(R.string.eng_def);

        parent_view.findViewById(R.id.engDef_block).findViewById(R.id.content).setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.content_margin_half));

        block = parent_view.findViewById(R.id.example_block);
        title = block.findViewById(R.id.title_bar).findViewById(R.id.word_title);

        block.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);

        if (!isLarge) {
            title.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        } else {
            title.findViewById(R.id.btn_more).setVisibility(View.GONE);
        }

        title.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!transiting) {

                    transiting = true;

                    Intent i = new Intent(getActivity(), Examples.class);
                    i.putExtra("id", id);
                    i.putExtra("word", word);
                    // def_list is sent as-is; it may still be null if no definitions have been
                    // loaded, and getActivity() is assumed non-null while the view is shown.
                    i.putExtra("def", def_list);
                    i.putExtra("index", page_index + 1);

                    i.putExtra("suggestion", getActivity().getIntent().getBooleanExtra("suggestion", false));

                    if (getActivity().getClass().getName().endsWith(".History")) i.putExtra("last", "History");
                    else if (getActivity().getClass().getName().endsWith(".ResultDetails")) i.putExtra("last", "ResultDetails");
                    else if (getActivity().getClass().getName().endsWith(".SearchActivity")) i.putExtra("last", "SearchActivity");
                    else if (getActivity().getClass().getName().endsWith(".Analyzer")) i.putExtra("last", "Analyzer");
                    else if (getActivity().getIntent().getStringExtra("last")!=null) i.putExtra("last", getActivity().getIntent().getStringExtra("last"));

                    //Implement for transitions
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        i.putExtra("shared", false);
                        getActivity().startActivityForResult(i, 5);
                        SharedClass.slideInTransition(getActivity());
                    } else {
                        i.putExtra("shared", true);

                        Pair<View, String> p1 = Pair.create(parent_view.findViewById(R.id.toolbar), "BarTransitionA" + id);
                        Pair<View, String> p2 = Pair.create(parent_view.findViewById(R.id.toolbar_custom), "BarTransitionB" + id);

                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1, p2);
                        getActivity().startActivityForResult(i, 5, options.toBundle());
                    }

                }

            }
        });

        ((TextView)title.findViewById(R.id.title)).setText(R.string.example);

        block = parent_view.findViewById(R.id.related_block);
        title = block.findViewById(R.id.title_bar).findViewById(R.id.word_title);

        block.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);

        if (!isLarge) {
            title.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        } else {
            title.findViewById(R.id.btn_more).setVisibility(View.GONE);
        }

        title.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!transiting) {

                    transiting = true;

                    Intent i = new Intent(getActivity(), RelatedWords.class);
                    i.putExtra("id", id);
                    i.putExtra("word", word);
                    i.putExtra("index", page_index + 1);

                    i.putExtra("suggestion", getActivity().getIntent().getBooleanExtra("suggestion", false));

                    if (getActivity().getClass().getName().endsWith(".History")) i.putExtra("last", "History");
                    else if (getActivity().getClass().getName().endsWith(".ResultDetails")) i.putExtra("last", "ResultDetails");
                    else if (getActivity().getClass().getName().endsWith(".SearchActivity")) i.putExtra("last", "SearchActivity");
                    else if (getActivity().getClass().getName().endsWith(".Analyzer")) i.putExtra("last", "Analyzer");
                    else if (getActivity().getIntent().getStringExtra("last")!=null) i.putExtra("last", getActivity().getIntent().getStringExtra("last"));


                    //Implement for transitions
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        i.putExtra("shared", false);
                        getActivity().startActivityForResult(i, 5);
                        SharedClass.slideInTransition(getActivity());
                    } else {
                        i.putExtra("shared", true);

                        Pair<View, String> p1 = Pair.create(parent_view.findViewById(R.id.toolbar), "BarTransitionA" + id);
                        Pair<View, String> p2 = Pair.create(parent_view.findViewById(R.id.toolbar_custom), "BarTransitionB" + id);

                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1, p2);
                        getActivity().startActivityForResult(i, 5, options.toBundle());
                    }

                }

            }
        });

        ((TextView)title.findViewById(R.id.title)).setText(R.string.related_word);

        // Button background drawables are applied only from API 11 on; older devices keep the
        // layout's default.
        if (Build.VERSION.SDK_INT>=11) parent_view.findViewById(R.id.btn_fav).setBackgroundResource(R.drawable.button);

        parent_view.findViewById(R.id.btn_fav).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Bookmarking is silently skipped when the history database is unset or closed,
                // leaving the icon unchanged.
                if (SharedClass.historyDB!=null)
                    if (SharedClass.historyDB.isOpen()) {
                        // Toggles the bookmark: an existing entry is removed, otherwise one is
                        // added, and the icon and snackbar follow the new state.
                        if (SharedClass.historyDB.b_isExist(id)) {

                            // basic_info_map must already be set before the button is tapped; the
                            // tracker event is only sent when it holds a word.
                            if (basic_info_map.containsKey("word")) {
                                // The value -1 marks a removal and 1 an addition in the tracker
                                // event.
                                sendTrackerEvent("Button action", "Remove bookmark item", basic_info_map.get("word"), (long)-1);
                            }

                            SharedClass.historyDB.b_delete(id);
                            ((ImageView) ((ViewGroup)parent_view.findViewById(R.id.btn_fav)).findViewById(R.id.icon)).setImageResource(R.drawable.bookmark);

                            Snackbar.make(parent_view, getResources().getString(R.string.del_fav), Snackbar.LENGTH_SHORT).show();

                        } else {

                            if (basic_info_map.containsKey("word")) {
                                sendTrackerEvent("Button action", "Add bookmark item", basic_info_map.get("word"), (long)1);
                            }

                            SharedClass.historyDB.b_insert(id);
                            ((ImageView) ((ViewGroup)parent_view.findViewById(R.id.btn_fav)).findViewById(R.id.icon)).setImageResource(R.drawable.bookmarked);

                            Snackbar.make(parent_view, getResources().getString(R.string.add_fav), Snackbar.LENGTH_SHORT).show();

                        }
                    }
            }

        });

        // Lollipop and later draw the toolbar's shadow with elevation; older versions show a
        // separate shading view instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            parent_view.findViewById(R.id.toolbar_custom).setElevation(10);
        } else {
            parent_view.findViewById(R.id.shading_basic).setVisibility(View.VISIBLE);
        }

        setOnTouch(parent_view);

        return parent_view;
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-arms the more buttons after returning from EngDef, Examples or RelatedWords, which
        // all set transiting before leaving.
        transiting = false;

        // Refreshes the bookmark icon on every resume, since the bookmark may have changed on
        // another screen; with no open database the icon keeps its last state.
        if (SharedClass.historyDB!=null)
            if (SharedClass.historyDB.isOpen())
                if (SharedClass.historyDB.b_isExist(id)) {
                    ((ImageView) ((ViewGroup)parent_view.findViewById(R.id.btn_fav)).findViewById(R.id.icon)).setImageResource(R.drawable.bookmarked);
                } else {
                    ((ImageView) ((ViewGroup)parent_view.findViewById(R.id.btn_fav)).findViewById(R.id.icon)).setImageResource(R.drawable.bookmark);
                }

        // Pro users never see ads, so the block is hidden each time the fragment resumes.
        if (SharedClass.pro) {
            if (parent_view.findViewById(R.id.ads_block)!=null) parent_view.findViewById(R.id.ads_block).setVisibility(View.GONE);
        }

        pause = false;

    }

}
