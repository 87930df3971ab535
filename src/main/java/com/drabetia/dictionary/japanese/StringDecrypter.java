package com.drabetia.dictionary.japanese;

/**
 * Stand-in: the shipped dictionary data is stored unencoded, so there is nothing to decode and
 * both methods return their input unchanged.
 */
public class StringDecrypter {

    public static String decrypt( String text ){
        return text;
    }

    /**
     * wordId plays no part: any id gives back the code as passed.
     */
    public static String decryptEncryptedCode( String code, int wordId ){
        return code;
    }
}
