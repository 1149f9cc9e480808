package com.pelmebex.voaenglish.util

import android.text.TextUtils
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.application.VoaApplication
import com.pelmebex.voaenglish.util.xml.Result
import kotlin.math.roundToInt

/**
 * Keeps read-along results per article (title) and sentence: the score out of 100 and the sentence
 * coloured word by word by score, as HTML that the rows show.
 */
object SpeechEvaluationMgr {

    private const val SCORE = "cpScore:"
    private const val COLOR = "cpColor:"
    const val COLOR_GOOD = "#2BAF2B"
    const val COLOR_FAIR = "#FFA300"
    const val COLOR_BAD = "#E53935"

    private fun prefs() = SharedPreferencesHelper.getInstance(VoaApplication.appContext)

    private fun key(prefix: String, title: String?, sentence: String?) = prefix + (title ?: "") + "|" + sentence

    /** A score from 0 to 5 as a whole percentage. */
    fun toHundredPercentage(totalScore: Float): Int = (totalScore * 20).roundToInt().coerceIn(0, 100)

    /** The sentence score becomes the mean of its word scores: missed words (dp_message 16) count 0, extra ones (32) none. */
    fun reCalcSentenceScore(result: Result): Result {
        val words = scoredWords(result)
        if (words.isNotEmpty()) {
            result.total_score = words.map { wordScore(it) }.average().toFloat()
        }
        return result
    }

    private fun scoredWords(result: Result) = result.sentences.flatMap { it.words }.filter { it.dp_message != 32 }

    private fun wordScore(word: Result.Word) = if (word.dp_message == 16) 0f else word.total_score

    /** Colours each word of the sentence by the score of the matching result word and keeps it. */
    fun generateSentenceColor(sentence: String, result: Result, title: String?): String {
        val words = scoredWords(result)
        var next = 0
        val html = sentence.trim().split(Regex("\\s+")).joinToString(" ") { token ->
            val plain = normalize(token)
            val found = (next until minOf(next + 3, words.size)).firstOrNull { normalize(words[it].content) == plain }
            if (plain.isEmpty() || found == null) {
                TextUtils.htmlEncode(token)
            } else {
                next = found + 1
                val word = words[found]
                val score = toHundredPercentage(wordScore(word))
                "<font color='${colorOf(score)}'>${TextUtils.htmlEncode(token)}</font>"
            }
        }
        prefs().setValue(key(COLOR, title, sentence), html)
        return html
    }

    fun colorOf(score: Int): String = when {
        score >= 80 -> COLOR_GOOD
        score >= 60 -> COLOR_FAIR
        else -> COLOR_BAD
    }

    /** The coloured sentence kept for this article, or null when it was never scored. */
    fun getSpannedSentence(sentence: String?, title: String?): String? {
        val value = prefs().getValue(key(COLOR, title, sentence))
        return if (TextUtils.isEmpty(value)) null else value
    }

    fun setScore(sentence: String, totalScore: Float) = setScore(null, sentence, totalScore)

    fun setScore(title: String?, sentence: String, totalScore: Float) {
        prefs().setValue(key(SCORE, title, sentence), toHundredPercentage(totalScore).toString())
    }

    /** The kept score out of 100, 0 when there is none. */
    fun getScore(sentence: String, title: String?): Int =
        prefs().getValue(key(SCORE, title, sentence))?.toIntOrNull() ?: 0

    private fun normalize(word: String?) = (word ?: "").lowercase().replace(Regex("[^a-z0-9']"), "")
}
