/*
 * Keeps one process-wide TextToSpeech, created on the first call from the application context.
 * Texts requested before its init callback are queued in pending with their flags, replayed in
 * order once init succeeds, and dropped after a failure.
 */
package hzy.app.networklibrary.util.voice

import android.content.Context
import android.speech.tts.TextToSpeech
import hzy.app.networklibrary.util.LogUtil
import java.util.Locale

/**
 * 语音播报(系统TextToSpeech)：引擎初始化完成前的内容在初始化后播报
 */
object SpeechUtils {

    private var textToSpeech: TextToSpeech? = null
    private var isReady = false
    private val pending = ArrayList<Pair<String, Int>>()

    /**
     * 播报文字；flag 为 1 时排在正在播报的内容之后，其他值打断当前播报
     */
    fun speakText(context: Context, text: String?, flag: Int) {
        // Null or empty text returns before any engine is created.
        if (text.isNullOrEmpty()) return
        if (textToSpeech == null) {
            textToSpeech = TextToSpeech(context.applicationContext) { status ->
                isReady = status == TextToSpeech.SUCCESS
                if (isReady) {
                    textToSpeech?.language = Locale.CHINA
                    pending.forEach { speak(it.first, it.second) }
                } else {
                    LogUtil.show("TextToSpeech 初始化失败:$status", "SpeechUtils")
                }
                pending.clear()
            }
        }
        if (isReady) speak(text, flag) else pending.add(Pair(text, flag))
    }

    private fun speak(text: String, flag: Int) {
        // The utterance id is the text's hash, so identical texts share an id.
        textToSpeech?.speak(text, if (flag == 1) TextToSpeech.QUEUE_ADD else TextToSpeech.QUEUE_FLUSH, null, text.hashCode().toString())
    }
}
