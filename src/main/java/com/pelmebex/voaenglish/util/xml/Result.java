package com.pelmebex.voaenglish.util.xml;

import java.util.ArrayList;

/**
 * One evaluation result: its category ("read_sentence", "read_word"), its total score (0 to 5)
 * and the scored sentences with their words.
 */
public class Result {
    public String category;
    public String content;
    public float total_score;
    public ArrayList<Sentence> sentences = new ArrayList<>();

    public static class Sentence {
        public ArrayList<Word> words = new ArrayList<>();
    }

    public static class Word {
        public String content;
        public float total_score;
        public int dp_message;
    }
}
