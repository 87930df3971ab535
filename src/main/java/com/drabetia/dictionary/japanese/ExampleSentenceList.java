package com.drabetia.dictionary.japanese;

/**
 * An example sentence pair: the English sentence and its Japanese translation.
 */
public class ExampleSentenceList {

    /**
     * Both values are stored as passed and never changed.
     */
    private String sentence;
    private String translation;

    public ExampleSentenceList( String sentence, String translation ){
        this.sentence = sentence;
        this.translation = translation;
    }

    public String getSentence() {
        return sentence;
    }

    public String getTranslation() {
        return translation;
    }
}
