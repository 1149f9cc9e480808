/*
 * Checks the read-along scoring rules without any screen. The evaluator's XML is parsed into a
 * result, the sentence score is recalculated from word scores, and the sentence text is coloured
 * word by word as escaped HTML. Scores are then kept per article and sentence. The same sample XML
 * feeds the parsing and colouring tests. The score test talks to SpeechEvaluationMgr's stored
 * scores alone.
 */
package com.pelmebex.voaenglish.features

import com.pelmebex.voaenglish.util.SpeechEvaluationMgr
import com.pelmebex.voaenglish.util.xml.XmlResultParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The read-along rules: reading the evaluator's XML, colouring a sentence by word scores, keeping scores. */
@RunWith(RobolectricTestRunner::class)
class ScoringRulesTest {
    /**
     * The sample has an extra word "uh" and a word "shirts" carrying a non-zero dp_message; the
     * content attribute holds an escaped ampersand.
     */
    private val xml = """<?xml version="1.0" encoding="utf-8"?>
<xml_result><read_sentence lan="en"><rec_paper>
  <read_sentence content="Roll your shirts, &amp; go." total_score="2.00" is_rejected="false" except_info="0">
    <sentence content="Roll your shirts" total_score="3.00">
      <word content="Roll" total_score="4.50" dp_message="0"/>
      <word content="uh" total_score="0.10" dp_message="32"/>
      <word content="your" total_score="3.20" dp_message="0"/>
      <word content="shirts" total_score="1.30" dp_message="16"/>
    </sentence>
    <sentence content="go" total_score="5.00"><word content="go" total_score="5.00" dp_message="0"/></sentence>
  </read_sentence>
</rec_paper></read_sentence></xml_result>"""

    @Test
    fun parserReadsCategoryTotalAndWordsOfEverySentence() {
        val r = XmlResultParser().parse(xml)
        assertEquals("read_sentence", r.category)
        assertEquals(2.0f, r.total_score, 0.001f)
        // The parser unescapes the content attribute.
        assertEquals("Roll your shirts, & go.", r.content)
        assertEquals(listOf(4, 1), r.sentences.map { it.words.size })
        assertEquals(16, r.sentences[0].words[3].dp_message)
        assertEquals(3.2f, r.sentences[0].words[2].total_score, 0.001f)
        // Broken XML gives a result with no sentences rather than an error.
        assertTrue(XmlResultParser().parse("<xml_result><broken").sentences.isEmpty())
    }

    @Test
    fun sentenceIsScoredAndColouredWordByWordLeavingExtraWordsOut() {
        val r = SpeechEvaluationMgr.reCalcSentenceScore(XmlResultParser().parse(xml))
        // The extra word (dp_message 32) is left out and "shirts" (dp_message 16) counts as 0, so
        // the score is (4.5 + 3.2 + 0 + 5) / 4 = 3.175.
        assertEquals((4.5f + 3.2f + 0f + 5f) / 4, r.total_score, 0.001f)
        val html = SpeechEvaluationMgr.generateSentenceColor("Roll your shirts, & go <now>.", r, "A")
        // Roll at 4.5 is green, your at 3.2 is orange and shirts is red. Punctuation stays
        // attached to its word, and text with no score, such as "&" and "<now>", is only
        // HTML-escaped.
        assertEquals("<font color='#2BAF2B'>Roll</font> <font color='#FFA300'>your</font> " +
                "<font color='#E53935'>shirts,</font> &amp; <font color='#2BAF2B'>go</font> &lt;now&gt;.", html)
        assertEquals(html, SpeechEvaluationMgr.getSpannedSentence("Roll your shirts, & go <now>.", "A"))
        // The coloured sentence is kept per article: article A gets it back, article B gets null.
        assertNull(SpeechEvaluationMgr.getSpannedSentence("Roll your shirts, & go <now>.", "B"))
    }

    @Test
    fun scoresAreKeptPerArticleAndSentenceOutOfHundred() {
        assertEquals(0, SpeechEvaluationMgr.getScore("Go.", "A"))
        SpeechEvaluationMgr.setScore("A", "Go.", 3.62f)
        SpeechEvaluationMgr.setScore("Go.", 1f)
        // Scores out of 5 become out of 100 by times 20: 3.62 gives 72, and 1 saved without an
        // article gives 20.
        assertEquals(72, SpeechEvaluationMgr.getScore("Go.", "A"))
        assertEquals(20, SpeechEvaluationMgr.getScore("Go.", null))
        // A score is found only by the same article and sentence; anything else gives 0.
        assertEquals(0, SpeechEvaluationMgr.getScore("Go.", "B"))
        assertEquals(0, SpeechEvaluationMgr.getScore("Stop.", "A"))
        assertEquals(100, SpeechEvaluationMgr.toHundredPercentage(5f))
    }
}
