package com.weldazo.fry_words_2Full;

// The state that Main and Words share.
public class GlobalVars {
    public static final int wordCount= 501; // Word slots 1-500; index 0 is unused.
    public static boolean paidVersion= false;

    public static boolean[] favChecked= new boolean[wordCount];
    public static int[] favIndex= new int[wordCount];
    public static String[] favWords= new String[wordCount], wordOrder= new String[wordCount];
    public static boolean[] savedLists= new boolean[21]; // Slots 1-20: the ranges chosen before Review was turned on.
    public static int favCount, wordOrderSize, wordPosition, volumeLevel;

    public static boolean favsLoaded, resumeWords, reviewMode, randomOrder, loopEnabled, soundsOn, animOn, hapticKeys,
            list1Chosen25, list1Chosen50, list1Chosen75, list1Chosen100,
            list2Chosen25, list2Chosen50, list2Chosen75, list2Chosen100,
            list3Chosen25, list3Chosen50, list3Chosen75, list3Chosen100,
            list4Chosen25, list4Chosen50, list4Chosen75, list4Chosen100,
            list5Chosen25, list5Chosen50, list5Chosen75, list5Chosen100;
}
