package com.drabetia.dictionary.japanese;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.HashMap;

/**
 * Shows one dictionary entry, or a free-text translation when id <= 0, with its word popups,
 * section headers and ads. It can be hosted by SearchActivity, which has no toolbar of its own.
 */
public class DetailsFragment extends AdsFragment2 {
    AudioManager audioManager;
    private HashMap<String, String> basic_info_map;
    private boolean recreate;
    SoundStretch st;
    int page_index = 0;
    private boolean show = false;
    private boolean init = false;
    private boolean examples = false;
    private boolean related = false;
    private boolean eng_def = false;
    private boolean translate_from_eng = true;
    private boolean translate_to_eng = true;
    public int id = -1;
    public int chi_mode = 0;
    String word = "";
    String translate_def = "";
    String pageId = "";
    String soundPath = "";

    /**
     * Nothing is set up while the activity is finishing. parent_view must already be inflated
     * here, because every later step looks views up from it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedClass.appendLog("onActivityCreated bf");
        if(!getActivity().isFinishing()) {
            recreate = false;
            SharedClass.appendLog("getActivity().getClass().getName()"+getActivity().getClass().getName());
            // A saved state means the fragment is being recreated, so the entry it showed is
            // restored before the views are set up.
            if(savedInstanceState!=null) {
                recreate = true;
                if(this.isLarge){
                }
                this.id = savedInstanceState.getInt("id");
                this.word = savedInstanceState.getString("word");
                this.chi_mode = savedInstanceState.getInt("chi_mode");
                this.pageId = savedInstanceState.getString("pageId");
                // page_index falls back to 0 when it was never saved.
                this.page_index = savedInstanceState.getInt("page_index", 0);
                // The translate fields are restored only for translations with no dictionary entry
                // (id <= 0).
                if (this.id <= 0) {
                    this.translate_from_eng = savedInstanceState.getBoolean("translate_from_eng");
                    this.translate_to_eng = savedInstanceState.getBoolean("translate_to_eng");
                    this.translate_def = savedInstanceState.getString("translate_def");
                }
            }
            soundPath = getActivity().getFilesDir().toString();
            try {
                // SoundStretch can throw UnsatisfiedLinkError when its native library fails to
                // load; the error is swallowed, so st stays null and any later use of st must
                // check for null.
                st = new SoundStretch();
            }catch(UnsatisfiedLinkError e){
            }
            // Transition names include the id so that shared-element transitions match the view
            // for this entry. The API is only present from SDK 21.
            if (Build.VERSION.SDK_INT >= 21) {
                parent_view.findViewById(R.id.word_transit).setTransitionName("WordTransition" + this.id);
                parent_view.findViewById(R.id.toolbar).setTransitionName("BarTransitionA" + this.id);
                parent_view.findViewById(R.id.toolbar_custom).setTransitionName("BarTransitionB" + this.id);
            }
            // action_bar_height is a static value shared across screens, so it is measured only
            // once, after the first layout pass, when theme resources and the view are ready.
            if (SharedClass.action_bar_height == 0) {
                ViewTreeObserver vto = parent_view.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //for crash exception
                        if (parent_view != null && getActivity() != null) {
                            // The listener is removed before measuring so it runs once; without
                            // this, every later layout pass would measure again.
                            try {
                                // ViewTreeObserver 使用完毕就把它移除，目的防止多次调用
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    parent_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            } catch (NoSuchMethodError | Exception e) {
                                // If the newer removal method is missing at runtime, the older
                                // removeGlobalOnLayoutListener is tried instead.
                                parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            try {
                                TypedValue tv = new TypedValue();
                                // A theme that defines actionBarSize gives a complex dimension,
                                // converted to pixels for this display. For example, 56dp at
                                // density 2.0 gives 112px.
                                if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                                    SharedClass.action_bar_height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                                }
                                else{
                                    // If the theme has no actionBarSize, the app's own
                                    // action_bar_height dimension is used. A failure in either
                                    // branch leaves the value at 0, so measuring runs again on the
                                    // next creation.
                                    SharedClass.action_bar_height = getResources().getDimension(R.dimen.action_bar_height);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // Inside SearchActivity the fragment has no action bar or options menu of its own. Its
            // toolbar is hidden instead, and the content is pulled up to fill the space.
            if(!getActivity().getClass().getSimpleName().equals("SearchActivity")) {
                setActionBar();
                ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
                this.setHasOptionsMenu(true);
            } else{
                // hide search dialog toolbar
                parent_view.findViewById(R.id.toolbar).setVisibility(View.GONE);
                //adjust margin
                if (parent_view.findViewById(R.id.content_wrapper) != null) {
                    //重設margin
                    CoordinatorLayout.LayoutParams contentLp = (CoordinatorLayout.LayoutParams) parent_view.findViewById(R.id.content_wrapper).getLayoutParams();
                    // The top margin is set to 0 because it only made room for the toolbar that
                    // was just hidden.
                    contentLp.setMargins(contentLp.leftMargin, 0, contentLp.rightMargin, contentLp.bottomMargin);
                    parent_view.findViewById(R.id.content_wrapper).setLayoutParams(contentLp);
                    // In landscape, the title bar and definition are given the full screen width
                    // here.
                    if (isLandscape()) {
                        Toolbar.LayoutParams titleLp = (Toolbar.LayoutParams) parent_view.findViewById(R.id.title_bar).getLayoutParams();
                        titleLp.width = (int) screen_w;
                        parent_view.findViewById(R.id.title_bar).setLayoutParams(titleLp);
                        FrameLayout.LayoutParams defLp = (FrameLayout.LayoutParams) parent_view.findViewById(R.id.def_wrapper).getLayoutParams();
                        defLp.width = (int) screen_w;
                        parent_view.findViewById(R.id.def_wrapper).setLayoutParams(defLp);
                    }
                }
            }
            ((ImageView)parent_view.findViewById(R.id.btn_fav).findViewById(R.id.icon)).setImageResource(R.drawable.bookmark);
            //word resize
            ((TextView) parent_view.findViewById(R.id.word)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) parent_view.findViewById(R.id.word)).getTextSize()*SharedClass.font_size_values[SharedClass.font_size_index]);
            // padding resize
            SharedClass.resizePadding((TextView) parent_view.findViewById(R.id.word), getActivity());

            SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.word_alt), getActivity());
            SharedClass.resizePadding((TextView) parent_view.findViewById(R.id.word_alt), getActivity());
            parent_view.findViewById(R.id.btn_fav).setPadding(parent_view.findViewById(R.id.btn_fav).getPaddingLeft(),(int)getResources().getDimension(R.dimen.content_margin_half), parent_view.findViewById(R.id.btn_fav).getPaddingRight(),(int)getResources().getDimension(R.dimen.content_margin_half));

            //more btn resize
            if(!examples && !eng_def && !related) {
                View title = parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title);
                SharedClass.resizeTextView((TextView) title.findViewById(R.id.title), getActivity());
                SharedClass.resizePadding((TextView) title.findViewById(R.id.title), getActivity());

                SharedClass.resizeTextView((TextView) title.findViewById(R.id.btn_more), getActivity());
                SharedClass.resizePadding((TextView) title.findViewById(R.id.btn_more), getActivity());
                // The "more" buttons appear only on non-large screens.
                if (!isLarge) {
                    title.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
                } else {
                    title.findViewById(R.id.btn_more).setVisibility(View.GONE);
                }
                title = parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title);
                SharedClass.resizeTextView((TextView) title.findViewById(R.id.title), getActivity());
                SharedClass.resizePadding((TextView) title.findViewById(R.id.title), getActivity());

                SharedClass.resizeTextView((TextView) title.findViewById(R.id.btn_more), getActivity());
                SharedClass.resizePadding((TextView) title.findViewById(R.id.btn_more), getActivity());
                if (!isLarge) {
                    title.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
                } else {
                    title.findViewById(R.id.btn_more).setVisibility(View.GONE);
                }
                title = parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title);
                SharedClass.resizeTextView((TextView) title.findViewById(R.id.title), getActivity());
                SharedClass.resizePadding((TextView) title.findViewById(R.id.title), getActivity());

                SharedClass.resizeTextView((TextView) title.findViewById(R.id.btn_more), getActivity());
                SharedClass.resizePadding((TextView) title.findViewById(R.id.btn_more), getActivity());
                if (!isLarge) {
                    title.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
                } else {
                    title.findViewById(R.id.btn_more).setVisibility(View.GONE);
                }

            }

            // On large screens inside SearchActivity, init() is not called here.
            if(!isLarge) {
                init();
            } else{
                if(!getActivity().getClass().getSimpleName().equals("SearchActivity")) {
                    init();
                }
            }
            (parent_view.findViewById(R.id.word)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty word opens no popup and sends no event.
                    if(word.length() == 0)
                        return;
                    if(SharedClass.isFullTracker)
                    {
                        if(id<=0)
                            sendTrackerEvent("Tap action", "Tap word", word, 1L);
                        else {
                            // For entries with id > 0, basic_info_map must already hold these keys
                            // with non-null values, or length() throws. Non-English entries with a
                            // US_chsWord report that value; all others report "word".
                            if (!MyDBHelper.isEnglish(id) && basic_info_map.get("US_chsWord").length() > 0)
                                sendTrackerEvent("Tap action", "Tap word", basic_info_map.get("US_chsWord"), 1L);
                            else
                                sendTrackerEvent("Tap action", "Tap word", basic_info_map.get("word"), 1L);
                        }
                    }
                    ((TextView)parent_view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.select_color));
                    PopupMenu popup = new PopupMenu(getActivity(), parent_view.findViewById(R.id.word));
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.word_popup, popup.getMenu());
                    popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                        public void onDismiss(PopupMenu menu) {
                            ((TextView) parent_view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.word_color3));
                        }
                    });
                    // copy_option2 is shown only for non-English entries that have pinyin but no
                    // US_chsWord. In every other case exactly one copy choice is left.
                    if(id<=0){
                        popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                    }
                    else{
                        if(!MyDBHelper.isEnglish(id)){
                            if(basic_info_map.get("UK_pinyin").length()==0)
                                popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                            else{
                                if(basic_info_map.get("UK_pinyin").length()>0 && basic_info_map.get("US_chsWord").length()>0)
                                    popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                                else
                                    popup.getMenu().findItem(R.id.copy_option).setVisible(false);
                            }
                        }
                        else{
                                popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                        }
                    }
                    // The convert option is always hidden in this popup.
                    popup.getMenu().findItem(R.id.convert_option).setVisible(false);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.card_option:
                                    // Flashcard and copy use the text as shown in the view, not
                                    // the stored word.
                                    showFlashCard(((TextView) parent_view.findViewById(R.id.word)).getText().toString());
                                    sendTrackerEvent("Menu Item action", "Tap flashcard", ((TextView)parent_view.findViewById(R.id.word)).getText().toString(), 1L);
                                    break;
                                case R.id.copy_option:
                                    SharedClass.copyClipboard(getActivity(),((TextView)parent_view.findViewById(R.id.word)).getText().toString(), parent_view,"Menu Item action", "Tap copy");
                                    break;
                                case R.id.copy_option2a:
                                    SharedClass.copyClipboard(getActivity(),((TextView)parent_view.findViewById(R.id.word)).getText().toString(),  parent_view,"Menu Item action", "Tap copy word");
                                    break;
                                case R.id.copy_option2b:
                                    SharedClass.copyClipboard(getActivity(),basic_info_map.get("UK_pinyin"),  parent_view,"Menu Item action", "Tap copy roman");
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
            (parent_view.findViewById(R.id.word_alt)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(word.length() == 0)
                        return;
                    if(SharedClass.isFullTracker)
                    {
                        if(id<=0)
                            sendTrackerEvent("Tap action", "Tap word", word, 1L);
                        else {
                            sendTrackerEvent("Tap action", "Tap word", basic_info_map.get("word"), 1L);
                        }
                    }
                    ((TextView)parent_view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.select_color));
                    // This popup is anchored to the main word view, and its dismiss listener
                    // recolors R.id.word, even though word_alt was tapped.
                    PopupMenu popup = new PopupMenu(getActivity(), parent_view.findViewById(R.id.word));
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.word_popup, popup.getMenu());
                    popup.setOnDismissListener(new PopupMenu.OnDismissListener() {

                        public void onDismiss(PopupMenu menu) {
                            ((TextView) parent_view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.word_color3));
                        }
                    });
                    if(id<=0){
                        popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                    }
                    else{
                        // Unlike the word popup, this one hides copy_option whenever pinyin
                        // exists, even if US_chsWord is also present.
                        if(!MyDBHelper.isEnglish(id)){
                            if(basic_info_map.get("UK_pinyin").length()==0)
                                popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                            else
                                popup.getMenu().findItem(R.id.copy_option).setVisible(false);
                        }
                        else{
                                popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                        }
                    }
                    popup.getMenu().findItem(R.id.convert_option).setVisible(false);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.card_option:
                                    showFlashCard(((TextView) parent_view.findViewById(R.id.word_alt)).getText().toString());
                                    sendTrackerEvent("Menu Item action", "Tap flashcard", ((TextView)parent_view.findViewById(R.id.word_alt)).getText().toString(), 1L);
                                    break;
                                case R.id.copy_option:
                                    SharedClass.copyClipboard(getActivity(),((TextView)parent_view.findViewById(R.id.word_alt)).getText().toString(), parent_view,"Menu Item action", "Tap copy");
                                    break;
                                case R.id.copy_option2a:
                                    SharedClass.copyClipboard(getActivity(),((TextView)parent_view.findViewById(R.id.word_alt)).getText().toString(),  parent_view,"Menu Item action", "Tap copy word");
                                    break;
                                case R.id.copy_option2b:
                                    SharedClass.copyClipboard(getActivity(),basic_info_map.get("UK_pinyin"),  parent_view,"Menu Item action", "Tap copy roman");
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
            // Pro users get no ads. The detail modes (examples, eng_def, related) use a native ad
            // at full screen width in R.id.adView, hidden until loaded. The base layout puts it in
            // ads_block.
            if(!SharedClass.pro) {
                if (examples || eng_def || related) {
                    show_banner = true;
                    isBanner = true;
                    isLight = true;
                    this.ads_width = screen_w;//for native ad size
                    adView_wrapper = (ViewGroup) parent_view.findViewById(R.id.adView);
                    adView_wrapper.setVisibility(View.GONE);
                    if(!SharedClass.pro)
                        getNativeAds();
                } else {
                    // The close button on an ad opens a remove-ads offer with three buttons:
                    // purchase, restore and no-thanks.
                    this.closeAdsListener =  new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                //For close button prompt purchase dialog
                                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                                View dialoglayout = inflater.inflate(R.layout.center_dialog, null);
                                AlertDialog.Builder rate_dialog = new AlertDialog.Builder(getActivity());
                                rate_dialog.setView(dialoglayout);
                                rate_dialog.setTitle(R.string.remove_ads);
                                rate_dialog.setMessage(R.string.remove_ads_desc);
                                // Back cannot cancel this dialog, but setCanceledOnTouchOutside
                                // below lets an outside tap dismiss it without calling
                                // hideAdAnimate.
                                rate_dialog.setCancelable(false);
                                ViewGroup wrapper = (ViewGroup) dialoglayout.findViewById(R.id.wrapper_content);
                                final AlertDialog alertDialog = rate_dialog.create();
                                alertDialog.setCanceledOnTouchOutside(true);
                                Button btn = (Button) inflater.inflate(R.layout.btn, null, false);
                                btn.setText(R.string.check_price);
                                if (SharedClass.biller != null && SharedClass.biller.getPrice().length() > 0)
                                    btn.setText(getString(R.string.check_price2).replace("%", SharedClass.biller.getPrice()));
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                        sendTrackerEvent("Purchase action", "Prepare Payment", " Details Tap Purchase", 1L);
                                        if (SharedClass.biller != null) {
                                            SharedClass.biller.startPurchase(purchaseresult_timeHandler);
                                        }
                                    }
                                });
                                wrapper.addView(btn);
                                Button btn1 = (Button) inflater.inflate(R.layout.btn, null, false);
                                btn1.setText(R.string.purchase_restore);
                                btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                        if (SharedClass.biller != null) {
                                            SharedClass.biller.startRestore(purchaseresult_timeHandler);
                                        }
                                    }
                                });
                                wrapper.addView(btn1);
                                Button btn2 = (Button) inflater.inflate(R.layout.btn, null, false);
                                btn2.setText(R.string.no_thanks);
                                btn2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        sendTrackerEvent("Purchase action", "Prepare Payment", "Tap Cancel", 1L);
                                        alertDialog.dismiss();
                                        // Only the no-thanks button hides the ad. Purchase and
                                        // restore leave it to purchaseresult_timeHandler.
                                        hideAdAnimate();
                                    }
                                });
                                wrapper.addView(btn2);
                                alertDialog.show();
                            } catch (Exception e) {
                                // If the purchase dialog cannot be built, the ad is hidden anyway,
                                // so the close button still does something.
                                hideAdAnimate();
                            }
                        }
                    };
                    // The ad width is the screen width minus six half margins, which is three full
                    // content margins. For example, 360px minus 6 x 8px gives 312px.
                    this.ads_width = screen_w - getResources().getDimension(R.dimen.content_margin_half) * 2 -getResources().getDimension(R.dimen.content_margin_half)*2 - getResources().getDimension(R.dimen.content_margin_half)*2;
                    if(this.isLarge){
                        show_banner = true;
                        adView_wrapper2 = (ViewGroup) parent_view.findViewById(R.id.ads_block);
                        if(!SharedClass.pro)
                            getNativeAds();
                    }
                    else {
                        adView_wrapper2 = (ViewGroup) parent_view.findViewById(R.id.ads_block);
                        // On non-large screens the rectangle format is turned off before ads are
                        // requested.
                        show_rect = false;
                        getNativeAds();
                    }
                }
            }
            //list
            if(examples || related){
                RecyclerView listView = (RecyclerView) parent_view.findViewById(R.id.list);
                // setHasFixedSize tells the RecyclerView that item changes do not resize the list
                // itself, so it skips a full relayout.
                listView.setHasFixedSize(true);
                listView.setItemAnimator(new DefaultItemAnimator());
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                listView.setLayoutManager(mLayoutManager);
            }
        }
    }

}
