package com.drabetia.dictionary.japanese;

/**
 * One entry of the prefix index: indexWord is a key prefix and indexListId the indexWordList._id
 * of the first key that starts with it, so two neighbouring entries bound a range of keys.
 */
public class TermIndexList {

    /**
     * Both fields are set only in the constructor and have no setters, so an entry never changes
     * after it is made.
     */
    private String indexWord;
    private int indexListId;

    public TermIndexList( String indexWord, int indexListId ){
        this.indexWord = indexWord;
        this.indexListId = indexListId;
    }

    public String getIndexWord() {
        return indexWord;
    }

    public int getIndexListId() {
        return indexListId;
    }
}
