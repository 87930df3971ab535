/*
 * Turns grouped dictionary search results into one flat RecyclerView list of heading rows, entry
 * rows and a trailing blank footer, and draws each entry with the query highlighted. The
 * constructor flattens the SearchResults groups into results. It adds headings according to each
 * group's nature and appends a -99 sentinel at the end. getItemViewType then derives each row's
 * layout type from its id, translation and pinyin, and onCreateViewHolder and onBindViewHolder
 * dispatch on that type. Binding also records the first entry view and the view whose word equals
 * SearchFragment.chosen_translate, which callers read back through getFirstView and
 * getSelectedView. Clicks go through ResultListListener, which either opens the word directly or
 * hands it to the SearchFragment on large screens.
 */
package com.drabetia.dictionary.japanese;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Flattened rows in display order: headings, entries and the final -99 footer sentinel.
     * Positions passed by RecyclerView index straight into this list.
     */
    private ArrayList<SearchResultList> results;
    FooterHolder footer;
    /**
     * Footer height in pixels, static so every adapter instance shares it; 0 means not yet
     * computed, and setFooter can replace it at any time.
     */
    static int footer_h = 0;
    private Context mContext;
    private String word;
    /**
     * Item view of the last bound row whose display word equals SearchFragment.chosen_translate;
     * it is only cleared by clear(), not when that view is rebound to another row.
     */
    private View selected_view;
    /**
     * Captured once and never replaced, so after recycling the view may be showing a different
     * row.
     */
    private View first_view;
    /**
     * Compiled afresh on every highlight pass in onBindViewHolder rather than cached.
     */
    private String match_pattern;
    /**
     * Set to -1 in the constructor and only read through getLang.
     */
    private int lang;
    /**
     * Fragment that receives clicks on large screens; clear() sets it to null.
     */
    private SearchFragment mf;

    /**
     * Wraps the bare LinearLayout used as blank space below the last row; its height is set in
     * onBindViewHolder.
     */
    class FooterHolder extends RecyclerView.ViewHolder{
        public FooterHolder(View v){
            super(v);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder{
        public TextView mTextView;
        public ImageView mIconView;
        /**
         * Resizes the title through SharedClass using the adapter's mContext, so holders must be
         * created before clear() sets it to null.
         */
        public TitleViewHolder(View v){
            super(v);
            mTextView = (TextView)v.findViewById(R.id.title);
            mIconView = (ImageView)v.findViewById(R.id.icon);
            SharedClass.resizeTextView(mTextView, mContext);
        }
    }

    /**
     * Click handler attached to entry rows; the entry's id comes from the view tag set in
     * onBindViewHolder, while the word travels in the listener itself.
     */
    class ResultListListener implements View.OnClickListener {
        SearchFragment mf;
        /**
         * Display word of the clicked row, not the search query.
         */
        String word = "";

        public ResultListListener(SearchFragment mf, String word) {
            this.mf = mf;
            this.word = word;
        }

        @Override
        public void onClick(View view) {
            // Views without a tag are ignored.
            if( view.getTag() !=null ){
                SharedClass.appendLog("onClick OwnTransition"+view.getTag()+"");

                // mContext must be an Activity here; on small screens the word opens directly,
                // with the row view passed along.
                if(SharedClass.isLargeScreen((Activity)mContext)==false) {
                    SharedClass.openWord(mContext, view.getTag().toString(), word, view);
                }
                else{
                    // A negative tap_count switches counting off; otherwise each tap increments
                    // it, and commit() writes it to the default preferences synchronously before
                    // the fragment is told.
                    if(SharedClass.tap_count>=0) {
                        SharedClass.tap_count++;
                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                        SharedPreferences.Editor ed = sharedPrefs.edit();
                        ed.putInt("tap_count",SharedClass.tap_count);
                        ed.commit();
                    }

                    // The id arrives as the string form of the tag, e.g. "-1" for the online row.
                    mf.handleResultClick(view.getTag().toString(), word, view);
                }
            }
        }
    }

    class ResultViewHolder extends RecyclerView.ViewHolder{
        public TextView mTextView;
        public ResultViewHolder(View v){
            super(v);
            mTextView = (TextView)v.findViewById(R.id.word);

            SharedClass.resizePadding(v.findViewById(R.id.word_transit), mContext);
            SharedClass.resizeTextView(mTextView, mContext);
        }
    }

    /**
     * Two-line entry holder: word plus pinyin in R.id.word and the translation in R.id.def, both
     * resized like the single-line holder.
     */
    class ResultViewHolder2 extends RecyclerView.ViewHolder{
        public TextView mTextView;
        public TextView mTextView2;
        public ResultViewHolder2(View v){
            super(v);
            mTextView = (TextView)v.findViewById(R.id.word);
            mTextView2 = (TextView)v.findViewById(R.id.def);

            SharedClass.resizePadding(v.findViewById(R.id.word_transit), mContext);
            SharedClass.resizePadding(mTextView2, mContext);

            SharedClass.resizeTextView(mTextView, mContext);
            SharedClass.resizeTextView(mTextView2, mContext);
        }
    }

    /**
     * word is the raw query, used for highlighting and fallbacks. map_list groups are read in
     * order and may be empty, in which case a single online row for the query is shown.
     */
    public SearchListAdapter(Context context, SearchResults[] map_list, SearchFragment mf, String word){
        this.word = word;

        mContext = context;
        lang = -1;
        selected_view = null;
        first_view = null;

        // Computed only on the first construction in the process, since footer_h is static; later
        // adapters reuse it, including any value left by setFooter.
        if(footer_h==0)
            footer_h = (int) mContext.getResources().getDimension(R.dimen.content_margin);
        results = new ArrayList<>();
        this.mf = mf;

        // Turns the query into a regex over accent-stripped lowercase text: % becomes .* and _
        // becomes one character (".", with no digits that the pinyin pass would strip), e.g.
        // "ca%" gives "ca.*". Other regex characters are left
        // as they are, which is why each highlight compile below sits in a try.
        match_pattern = SearchResultList.removeAccents(word.toLowerCase()).replace("%", ".*").replace("_", ".");
        // If any character counts as non-English, the pattern is rebuilt from the lowercased query
        // without accent removal; the first such character ends the scan.
        for(int i=0;i<word.length();i++) {
            //find language
            if (SharedClass.isNotEnglish(word.charAt(i))) {
                match_pattern = word.toLowerCase().replace("%", ".*").replace("_", ".");
                break;
            }
        }

        // With no groups at all, the pattern becomes a quoted literal, so % and _ no longer act as
        // wildcards. One online group holding an id -1 row for the query takes the place of the
        // results.
        if(map_list.length==0){
            match_pattern = Pattern.quote(SearchResultList.removeAccents(word.toLowerCase()));
            ArrayList<SearchResultList> online_list = new ArrayList<>();
            online_list.add(new SearchResultList(-1, word, word));

            SearchResults online_result = new SearchResults("online", online_list);
            map_list = new SearchResults[]{online_result};
        }


        for(SearchResults result: map_list){
            // "online" and "cache" groups always get the online heading, even when empty;
            // "history" gets the recent heading only when it has entries; any other nature counts
            // as suggestions.
            if (result.getNature().equals("online") || result.getNature().equals("cache")) {
                results.add(new SearchResultList(context.getString(R.string.online_title), context.getString(R.string.online_title)));
            } else if (result.getNature().equals("history")) {
                if (result.getList().size() > 0)
                    results.add(new SearchResultList(context.getString(R.string.recent_title), context.getString(R.string.recent_title)));
            }
            else{
                // Added only while no row exists yet, so suggestions get a heading only when they
                // come first; e.g. history followed by suggestions yields a single recent heading
                // over both.
                if(results.size()==0)
                    results.add(new SearchResultList(context.getString(R.string.suggestions), context.getString(R.string.suggestions)));
            }

            SharedClass.appendLog(result.getList().size() + " " + result.getNature());
            // Entries are appended as given, with no sorting or de-duplication.
            for(SearchResultList result_item: result.getList()){
                    results.add(result_item);
            }
        }

        // Footer sentinel: id -99 makes getItemViewType return -99, which onCreateViewHolder sends
        // to its default branch.
        results.add(new SearchResultList(-99, "", ""));
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Types 1, 2 and 4 share the single-line holder; 3 inflates the same layout but uses the
        // two-line holder; any other type, such as the -99 footer, gets a bare LinearLayout.
        RecyclerView.ViewHolder vh;
        // Inflate the custom layout

        switch(viewType){
            case 0:
                View title_v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.result_list_title, parent,false);
                vh = new TitleViewHolder(title_v);
                break;
            case 1:
            case 2:
            case 4:
                View result_v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.result_list_item, parent,false);
                vh = new ResultViewHolder(result_v);
                break;
            case 3:
                View result_v2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.result_list_item, parent,false);
                vh = new ResultViewHolder2(result_v2);
                break;
            default:
                // The footer field points at the most recently created footer holder.
                footer = new FooterHolder(new LinearLayout(parent.getContext()));
                vh = footer;
        }

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position){
        // Every row, headings and footer included, carries its id as a string tag, which
        // ResultListListener reads back on click.
        SearchResultList result_item = results.get(position);
        vh.itemView.setTag(result_item.getId() + "");

        // Captures whatever view is first bound at position 1, the row right after the opening
        // heading.
        if(position==1 && first_view == null){
            first_view = vh.itemView;
        }

        // Each case writes text, colours and listeners for one row type; highlights are colour
        // spans over the matched range.
        switch(getItemViewType(position)){
            case 0:
                ((TitleViewHolder)vh).mTextView.setText(result_item.getDisplayWord());

                // The icon is chosen by comparing the heading text with the three heading strings;
                // a heading that matches none keeps whatever icon the recycled holder already had.
                if( result_item.getDisplayWord().equals( mContext.getString(R.string.suggestions)) ) {
                    SharedClass.setTint(mContext, ((TitleViewHolder) vh).mIconView, R.drawable.suggestion, Color.WHITE,
                            R.color.search_heading_fontcolor, R.color.search_heading_fontcolor, false);
                }
                else if( result_item.getDisplayWord().equals(  mContext.getString(R.string.recent_title)) ){
                    SharedClass.setTint(mContext, ((TitleViewHolder) vh).mIconView, R.drawable.recent, Color.WHITE,
                            R.color.search_heading_fontcolor, R.color.search_heading_fontcolor, false);
                }
                else if( result_item.getDisplayWord().equals(  mContext.getString(R.string.online_title)) ){
                    SharedClass.setTint(mContext, ((TitleViewHolder) vh).mIconView, R.drawable.online, Color.WHITE,
                            R.color.search_heading_fontcolor, R.color.search_heading_fontcolor, false);
                }

                break;
            case 1:
                // Case 1: plain word, highlighted on the first regex match.
                if(SharedClass.show_highlight) {

                    try {

                        // The match runs on the accent-stripped lowercase word, but its offsets
                        // are applied to the displayed word, so the two must line up index for
                        // index. A bad pattern or an out-of-range span throws and lands in the
                        // catch below.
                        Pattern regEx = Pattern.compile(match_pattern);
                        Matcher m = regEx.matcher(result_item.getRemovedDisplayWord().toLowerCase());

                        if (m.find()) {
                            Spannable WordtoSpan = new SpannableString(result_item.getDisplayWord());
                            WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((ResultViewHolder) vh).mTextView.setText(WordtoSpan);
                        } else {
                            ((ResultViewHolder) vh).mTextView.setText(result_item.getDisplayWord());
                        }
                    }
                    catch(Exception ea){

                        // Literal fallback that highlights the raw query where it first occurs,
                        // e.g. query "ab(" in "xab(y" marks indexes 1 to 4; with no occurrence the
                        // word stays plain.
                        int word_index = result_item.getDisplayWord().indexOf(word);

                        if(word_index>-1) {
                            Spannable WordtoSpan = new SpannableString(result_item.getDisplayWord());
                            WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), word_index, word_index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((ResultViewHolder) vh).mTextView.setText(WordtoSpan);
                        }
                        else{
                            ((ResultViewHolder) vh).mTextView.setText(result_item.getDisplayWord());
                        }
                    }
                }
                else {
                    ((ResultViewHolder) vh).mTextView.setText(result_item.getDisplayWord());
                }

                ((ResultViewHolder) vh).itemView.setOnClickListener(new ResultListListener(mf, result_item.getDisplayWord() ));

                // setTransitionName exists only from API 21, so older devices skip the
                // shared-element name, which is "WordTransition" plus the id.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
                    ((ResultViewHolder)vh).itemView.setTransitionName("WordTransition" + result_item.getId());

                ((ResultViewHolder) vh).mTextView.setPaintFlags( ((ResultViewHolder) vh).mTextView.getPaintFlags() |  Paint.SUBPIXEL_TEXT_FLAG);

                // Remembers this view when its word is the currently chosen one; non-matching rows
                // leave selected_view as it was.
                if(SearchFragment.chosen_translate!=null  && SearchFragment.chosen_translate.equals( result_item.getDisplayWord() ) ){
                    selected_view = vh.itemView;
                }
                break;
            case 2:
                // Case 2: word, two spaces, then the pinyin sound in the pinyin colour, starting
                // at the word's length plus 2.
                Spannable WordtoSpan4 = new SpannableString(result_item.getDisplayWord() + "  " + result_item.getPinyinSound());
                WordtoSpan4.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_pinyin_fontcolor)), (result_item.getDisplayWord() + "  ").length(), (result_item.getDisplayWord() + "  " + result_item.getPinyinSound()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if(SharedClass.show_highlight) {
                    try {
                        // Digits and colons are removed from both the pattern and the pinyin
                        // before matching, e.g. "hao3" becomes "hao" on either side.
                        String pattern_without_num = match_pattern.replaceAll("\\d|:","");
                        String pinyin_without_num = result_item.getPinyin().replaceAll("\\d|:","");

                        Pattern regEx = Pattern.compile(pattern_without_num);
                        Matcher m = regEx.matcher(pinyin_without_num.toLowerCase());

                        if (m.find()) {
                            // Offsets from the stripped pinyin are shifted past the word and its
                            // two spaces, e.g. a 2-character word and a match from 0 to 3 give a
                            // span from 4 to 7.
                            WordtoSpan4.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), (result_item.getDisplayWord().length() + 2) + m.start(), (result_item.getDisplayWord().length() + 2) + m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else{
                            // Without a pinyin match, the full pattern is tried on the lowercased
                            // word instead, so only one of the two parts gets highlighted.
                            Pattern regEx2 = Pattern.compile(match_pattern);
                            Matcher m2 = regEx2.matcher(result_item.getDisplayWord().toLowerCase());

                            if (m2.find()) {
                                WordtoSpan4.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), m2.start(), m2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    catch(Exception ea){
                        int word_index = result_item.getDisplayWord().indexOf(word);

                        if(word_index>-1)
                            WordtoSpan4.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), word_index, word_index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                ((ResultViewHolder) vh).mTextView.setText(WordtoSpan4);

                ((ResultViewHolder) vh).mTextView.setPaintFlags( ((ResultViewHolder) vh).mTextView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                if(SearchFragment.chosen_translate!=null  && SearchFragment.chosen_translate.equals( result_item.getDisplayWord() ) ){
                    selected_view = vh.itemView;
                }

                ((ResultViewHolder) vh).itemView.setOnClickListener(new ResultListListener(mf, result_item.getDisplayWord() ));

                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
                    ((ResultViewHolder)vh).itemView.setTransitionName("WordTransition" + result_item.getId());
                break;
            case 3:
                // Case 3: two-line entry; focus_write is the word as shown, and focus_write_nonum
                // is its stripped form used for matching.
                String write = result_item.getDisplayWord();
                String def = result_item.getTranslate();
                String focus_write = result_item.getDisplayWord();
                String focus_write_nonum = result_item.getRemovedDisplayWord();

                // The pinyin suffix and its colour are added only when the entry has pinyin.
                if(result_item.getPinyin().length()>0)
                    write += "  " + result_item.getPinyinSound();

                Spannable WordtoSpan3 = new SpannableString(write);

                if(result_item.getPinyin().length()>0)
                    WordtoSpan3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_pinyin_fontcolor)), (focus_write.length()+2), write.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Here an empty query skips highlighting, unlike the other cases.
                if(SharedClass.show_highlight && word.length()>0) {
                    try {


                        Pattern regEx = Pattern.compile(match_pattern);
                        Matcher m = regEx.matcher(focus_write_nonum.toLowerCase());

                        if (m.find()) {
                            WordtoSpan3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    catch(Exception ea){
                        int word_index = focus_write.indexOf(word);

                        if(word_index>-1) {
                            WordtoSpan3 = new SpannableString(focus_write);
                            WordtoSpan3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), word_index, word_index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // Second, independent pass over the accent-removed pinyin; its span stacks
                    // with any from the first pass, and its own failure falls back to a literal
                    // search of the word.
                    try {
                        String pattern_without_num = match_pattern.replaceAll("\\d|:","");
                        String pinyin_without_num = SearchResultList.removeAccents(result_item.getPinyin()).replaceAll("\\d|:","");

                        Pattern regEx = Pattern.compile(pattern_without_num);
                        Matcher m = regEx.matcher(pinyin_without_num.toLowerCase());

                        if (m.find()) {
                            WordtoSpan3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), (focus_write.length() + 2) + m.start(), (focus_write.length() + 2) + m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else{
                            Pattern regEx2 = Pattern.compile(match_pattern);
                            Matcher m2 = regEx2.matcher(focus_write);

                            if (m2.find()) {
                                WordtoSpan3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), m2.start(), m2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    catch(Exception ea){
                        int word_index = result_item.getDisplayWord().indexOf(word);

                        if(word_index>-1 )
                            WordtoSpan3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), word_index, word_index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                ((ResultViewHolder2) vh).mTextView.setText(WordtoSpan3);
                ((ResultViewHolder2) vh).mTextView.setPaintFlags( ((ResultViewHolder2) vh).mTextView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

                ((ResultViewHolder2) vh).mTextView2.setText(def);
                ((ResultViewHolder2) vh).mTextView2.setVisibility(View.VISIBLE);

                ((ResultViewHolder2) vh).itemView.setOnClickListener(new ResultListListener(mf, result_item.getDisplayWord() ));

                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
                    ((ResultViewHolder2)vh).itemView.setTransitionName("WordTransition" + result_item.getId());

                if(SearchFragment.chosen_translate!=null  && SearchFragment.chosen_translate.equals( result_item.getDisplayWord() ) ){
                    selected_view = vh.itemView;
                }
                break;
            case 4:
                // Case 4: word, two spaces, then the translation in the definition colour;
                // highlighting covers only the word part, matched on its stripped form.
                Spannable WordtoSpan5 = new SpannableString(result_item.getDisplayWord() + "  " + result_item.getTranslate());
                WordtoSpan5.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_def_fontcolor)), result_item.getDisplayWord().length() + 2, (result_item.getDisplayWord() + "  " + result_item.getTranslate()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(SharedClass.show_highlight) {
                    try {
                        Pattern regEx = Pattern.compile(match_pattern);
                        Matcher m = regEx.matcher(result_item.getRemovedDisplayWord().toLowerCase());

                        if (m.find()) {
                            WordtoSpan5.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    catch(Exception ea){
                        int word_index = result_item.getDisplayWord().indexOf(word);

                        if(word_index>-1)
                            WordtoSpan5.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), word_index, word_index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                ((ResultViewHolder) vh).mTextView.setText(WordtoSpan5);
                ((ResultViewHolder) vh).mTextView.setPaintFlags( ((ResultViewHolder) vh).mTextView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

                if(SearchFragment.chosen_translate!=null  && SearchFragment.chosen_translate.equals( result_item.getDisplayWord() ) ){
                    selected_view = vh.itemView;
                }

                ((ResultViewHolder) vh).itemView.setOnClickListener(new ResultListListener(mf, result_item.getDisplayWord() ));

                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
                    ((ResultViewHolder)vh).itemView.setTransitionName("WordTransition" + result_item.getId());
                break;
            // Footer: full width and footer_h pixels high, applied at every bind, so a changed
            // footer_h shows up when the footer is rebound.
            default:
                ((FooterHolder)vh).itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, footer_h));
                break;
        }
    }

    @Override
    public int getItemCount(){
        return results.size();
    }

    public int getLang() {
        return lang;
    }

    /**
     * Derives the layout type from the row itself: entries with a positive id choose by content,
     * and negative ids other than -1 and -2 pass through unchanged as the type.
     */
    @Override
    public int getItemViewType(int position) {
        int obj_type = 0;
        // return the element type
        SearchResultList result_item = results.get(position);

        // For a positive id, no translation with pinyin gives 2, no translation without pinyin
        // gives 1, and a translation gives 3. Id -1 (online) gives 1, id -2 gives 3 and id 0 gives
        // the heading type 0; e.g. id 12 with pinyin and an empty translation is type 2.
        if( result_item.getId() >0 && result_item.getTranslate().length()<=0 && result_item.getPinyin().length()>0 )
            obj_type = 2;
        else if( result_item.getId() >0 && result_item.getTranslate().length()<=0 )
            obj_type = 1;
        else if( result_item.getId() >0 )
            obj_type = 3;
        else if( result_item.getId() == -1 )
            obj_type = 1;   //online
        else if( result_item.getId() != -2 ) // recent & suggestions
            obj_type = (result_item.getId()<0)?result_item.getId():0;  //title
        else
            obj_type = 3;

        return obj_type;
    }

    public String getWord(){
        return word;
    }

    /**
     * Returns null once clear() has run or when the position is past the end; a negative position
     * still throws.
     */
    public SearchResultList getItem(int groupPosition){
        return (results!=null&&groupPosition < results.size())?results.get(groupPosition):null;
    }

    /**
     * Null when no bound row has matched the chosen word.
     */
    public View getSelectedView(){
        return selected_view;
    }

    /**
     * Null until position 1 has been bound.
     */
    public View getFirstView(){
        return first_view;
    }

    /**
     * Ends the adapter's use: results and mContext become null, so getItemCount, binding and
     * setFooter can no longer run on it, while getItem returns null.
     */
    public void clear(){
        mContext = null;
        if(results!=null)
            results.clear();
        results = null;
        selected_view = null;
        mf = null;
    }

    /**
     * Sets the shared static height to the content margin plus value pixels, e.g. a 16 px margin
     * and a value of 40 give 56; it needs mContext, so call it before clear().
     */
    public void setFooter(int value){
        footer_h = (int) mContext.getResources().getDimension(R.dimen.content_margin) + value;
    }
}
