package com.wkq.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * A dictionary entry: the word, and per pronunciation its phonetics and meanings by part of speech.
 */
public class TranslateInfo implements Serializable {
    public String word_name;
    public List<SymbolsBean> symbols;

    public static class SymbolsBean implements Serializable {
        public String ph_en;
        public String ph_am;
        public List<PartsBean> parts;
    }

    public static class PartsBean implements Serializable {
        public String part;
        public List<String> means;
    }
}
