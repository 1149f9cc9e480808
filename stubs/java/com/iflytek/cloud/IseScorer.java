// Stand-in for the iFlytek speech SDK: scores a reading from the length of its recording and writes the result XML.
package com.iflytek.cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class IseScorer {
    /** Expected time to read a word: a fixed part plus a part per letter (about 150 words a minute). */
    private static final long WORD_BASE_MS = 200;
    private static final long LETTER_MS = 65;
    /** A word given less than this share of its expected time counts as not read. */
    private static final double MISSED_RATIO = 0.25;
    private static final int DP_READ = 0;
    private static final int DP_MISSED = 16;

    private IseScorer() {
    }

    /**
     * Splits the recording over the words in proportion to their letters and scores each word
     * 0..5 by how close its share comes to the time the word takes to read.
     */
    static String score(String category, String text, long recordedMs) {
        List<List<String>> sentences = new ArrayList<>();
        int totalLetters = 0;
        for (String sentenceText : text.trim().split("(?<=[.!?])\\s+")) {
            List<String> words = new ArrayList<>();
            for (String token : sentenceText.split("\\s+")) {
                String word = token.replaceAll("[^\\p{L}\\p{N}'-]", "");
                if (!word.isEmpty()) {
                    words.add(word);
                    totalLetters += word.length();
                }
            }
            if (!words.isEmpty()) {
                sentences.add(words);
            }
        }
        StringBuilder body = new StringBuilder();
        double allSum = 0;
        int allCount = 0;
        boolean anyRead = false;
        for (List<String> words : sentences) {
            StringBuilder wordXml = new StringBuilder();
            double sum = 0;
            for (String word : words) {
                double share = (double) recordedMs * word.length() / totalLetters;
                double ratio = share / (WORD_BASE_MS + LETTER_MS * word.length());
                boolean missed = ratio < MISSED_RATIO;
                double wordScore = missed ? 0 : 5 * Math.min(ratio, 1 / ratio);
                anyRead |= !missed;
                sum += wordScore;
                wordXml.append("          <word content=\"").append(escape(word)).append("\" total_score=\"")
                        .append(format(wordScore)).append("\" dp_message=\"")
                        .append(missed ? DP_MISSED : DP_READ).append("\"/>\n");
            }
            allSum += sum;
            allCount += words.size();
            body.append("        <sentence content=\"").append(escape(String.join(" ", words)))
                    .append("\" total_score=\"").append(format(sum / words.size())).append("\">\n")
                    .append(wordXml).append("        </sentence>\n");
        }
        double total = allCount == 0 ? 0 : allSum / allCount;
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<xml_result>\n  <" + category + " lan=\"en\">\n"
                + "    <rec_paper>\n      <" + category + " content=\"" + escape(text.trim())
                + "\" total_score=\"" + format(total) + "\" is_rejected=\"" + !anyRead + "\" except_info=\"0\">\n"
                + body + "      </" + category + ">\n    </rec_paper>\n  </" + category + ">\n</xml_result>\n";
    }

    private static String format(double score) {
        return String.format(Locale.US, "%.2f", score);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
