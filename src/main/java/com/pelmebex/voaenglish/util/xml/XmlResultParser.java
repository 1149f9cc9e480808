/*
 * Builds a Result from the evaluator's XML by walking the pull parser's start tags. Once rec_paper
 * is seen, a tag exactly one level below it supplies the category, content and total score. Each
 * later sentence tag opens a new Sentence, and each word tag after one adds a Word to it. A parse
 * error is printed, and the Result read so far is returned instead of an exception.
 */
package com.pelmebex.voaenglish.util.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the evaluator's XML result: xml_result / category / rec_paper / category element with the
 * total score, then its sentence and word elements.
 */
public class XmlResultParser {

    public Result parse(String xml) {
        Result result = new Result();
        Result.Sentence sentence = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            boolean inPaper = false;
            int depth = 0;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("rec_paper".equals(name)) {
                    inPaper = true;
                    // Records rec_paper's depth so the category element can be recognised as the
                    // tag exactly one level deeper.
                    depth = parser.getDepth();
                } else if (inPaper && parser.getDepth() == depth + 1) {
                    result.category = name;
                    result.content = parser.getAttributeValue(null, "content");
                    result.total_score = toFloat(parser.getAttributeValue(null, "total_score"));
                } else if (inPaper && "sentence".equals(name)) {
                    sentence = new Result.Sentence();
                    result.sentences.add(sentence);
                } else if (inPaper && "word".equals(name) && sentence != null) {
                    Result.Word word = new Result.Word();
                    word.content = parser.getAttributeValue(null, "content");
                    word.total_score = toFloat(parser.getAttributeValue(null, "total_score"));
                    // Parsed as a float and then truncated, so "16" gives 16 and a missing
                    // attribute gives 0.
                    word.dp_message = (int) toFloat(parser.getAttributeValue(null, "dp_message"));
                    sentence.words.add(word);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A missing or non-numeric attribute reads as 0.
     */
    private static float toFloat(String value) {
        try {
            return value == null ? 0f : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
