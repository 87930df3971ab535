/*
 * Holds one group of search entries, with a nature label that SearchListAdapter uses to pick the
 * group's heading, plus an integer flag.
 */
package com.drabetia.dictionary.japanese;

import java.util.ArrayList;

public class SearchResults {

    /**
     * Defaults to -1 in the two shorter constructors.
     */
    private int flag;
    /**
     * SearchListAdapter compares it with equals, so a null nature would throw there.
     */
    private String nature;
    private ArrayList<SearchResultList> list;

    public SearchResults( int flag, String nature, ArrayList<SearchResultList> list ){

        setFlag( flag );
        setNature( nature );
        setList( list );
    }

    public SearchResults( String nature, ArrayList<SearchResultList> list ){

        setFlag( -1 );
        setNature( nature );
        setList( list );
    }

    public SearchResults( ArrayList<SearchResultList> list ){

        setFlag( -1 );
        setNature( "" );
        setList( list );
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public ArrayList<SearchResultList> getList() {
        return list;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it show through.
     */
    public void setList(ArrayList<SearchResultList> list) {
        this.list = list;
    }
}
