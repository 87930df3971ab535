package com.drabetia.dictionary.japanese;

import java.text.Normalizer;
import java.util.ArrayList;

/**
 * One row of a result list or one component of an analysed sentence. Id 0 is a title row or an
 * unknown component, -1 the online row, -2 a cached online word, -99 the list footer. In the
 * analyser, cht is the kana (or English headword), chs the kanji (or US phonetic) and pinyin the
 * reading (or UK phonetic); a component with several candidates holds them in resultList.
 */
public class SearchResultList {

    private int id;
    private String displayWord = "";
    private String cht = "";
    private String chs = "";
    private String pos = "";
    private String pinyin = "";
    private String translate = "";
    private double score;
    private int count;
    private ArrayList<SearchResultList> resultList;
    private int kanaCount;
    private int kanjiCount;
    private int readingCount;

    public SearchResultList( String displayWord, String cht ){
        // Id 0 makes this a title row or an unknown component.
        this( 0, displayWord, cht );
    }

    public SearchResultList( int id, String displayWord, String cht ){
        this.id = id;
        this.displayWord = displayWord;
        this.cht = cht;
    }

    /**
     * Only id, word and score are set; the text fields stay "".
     */
    public SearchResultList( int id, String displayWord, double score ){
        this.id = id;
        this.displayWord = displayWord;
        this.score = score;
    }

    public SearchResultList( int id, String displayWord, String pinyin, String translate ){
        // Part of speech left "".
        this( id, displayWord, pinyin, "", translate );
    }

    public SearchResultList( int id, String displayWord, String pinyin, String pos, String translate ){
        this.id = id;
        this.displayWord = displayWord;
        this.pinyin = pinyin;
        this.pos = pos;
        this.translate = translate;
    }

    public SearchResultList( int id, String displayWord, String cht, String chs, String pos, String pinyin, String translate ){
        // The delegate takes pinyin before pos, the reverse of this constructor's order.
        this( id, displayWord, pinyin, pos, translate );
        this.cht = cht;
        this.chs = chs;
    }

    /**
     * A component with several candidates; the plain fields come from the first candidate.
     */
    public SearchResultList( ArrayList<SearchResultList> resultList, int kanaCount, int kanjiCount, int readingCount ){
        // resultList must hold at least one candidate; an empty list throws
        // IndexOutOfBoundsException.
        this( resultList.get(0).id, resultList.get(0).displayWord, resultList.get(0).cht, resultList.get(0).chs,
                resultList.get(0).pos, resultList.get(0).pinyin, resultList.get(0).translate );
        // The list is kept, not copied, so later changes to it show through getResultList.
        this.resultList = resultList;
        this.kanaCount = kanaCount;
        this.kanjiCount = kanjiCount;
        this.readingCount = readingCount;
    }

    public int getId() {
        return id;
    }

    public String getDisplayWord() {
        return displayWord;
    }

    public String getRemovedDisplayWord() {
        return removeAccents(displayWord);
    }

    public String getCht() {
        return cht;
    }

    public String getChs() {
        return chs;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPinyinSound() {
        return getPinyinSound(pinyin);
    }

    public String getTranslate() {
        return translate;
    }

    public double getScore() {
        return score;
    }

    /**
     * The history key of a history row, or the word id of a favourite row.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<SearchResultList> getResultList() {
        return resultList;
    }

    public int getKanaCount() {
        return kanaCount;
    }

    public int getKanjiCount() {
        return kanjiCount;
    }

    public int getReadingCount() {
        return readingCount;
    }

    /**
     * Folds Latin diacritics (é to e) and keeps every other character, so the length stays the
     * same for the highlight offsets that the list computes on the folded text.
     */
    public static String removeAccents( String text ){
        StringBuilder folded = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            // Each character is decomposed on its own: "é" becomes "e" plus U+0301, and the mark
            // is stripped to leave "e".
            String base = Normalizer.normalize(ch, Normalizer.Form.NFD).replaceAll("[\\u0300-\\u036f]", "");
            // A character whose decomposition leaves more than one char is kept whole. For
            // example, "が" decomposes to "か" plus U+3099, which lies outside the stripped range,
            // so "が" stays. One char in, one char out.
            folded.append(base.length() == 1 ? base : ch);
        }
        return folded.toString();
    }

    /**
     * The display form of a raw reading: the digits and colons that the list also strips before
     * matching are dropped, so highlight offsets computed on the stripped reading fit this text.
     */
    public static String getPinyinSound( String rawReading ){
        // Null gives ""; a reading such as "ka2" shows as "ka".
        return rawReading == null ? "" : rawReading.replaceAll("\\d|:", "");
    }
}
