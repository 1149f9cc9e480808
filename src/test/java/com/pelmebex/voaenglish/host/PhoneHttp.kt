/*
 * Wraps each JDK http connection so that its header map is looked up without regard to case, and
 * passes every other call straight to the wrapped connection. install registers a stream-handler
 * factory for "http". Its Handler parses each URL against a fixed JDK URL, so the JDK's own
 * handler opens the real connection, which PhoneHttp then wraps. Only getHeaderFields builds
 * anything new: a case-insensitive copy of the wrapped map, made on each call.
 */
package com.pelmebex.voaenglish.host

import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLStreamHandler
import java.util.TreeMap

/**
 * Http connections as a phone makes them: the header map's names are case-insensitive (Aria reads
 * "Content-Length" from it; the JDK keeps the server's "Content-length"). Installed once per JVM.
 */
class PhoneHttp(private val c: HttpURLConnection) : HttpURLConnection(c.url) {
    companion object {
        /**
         * Created when the class loads, which happens before install sets the factory, so this URL
         * keeps the JDK's own http handler.
         */
        private val jdk = URL("http://127.0.0.1/")

        /**
         * The JVM accepts the factory only once. A second call throws an Error, so every later run
         * of the app keeps the first Handler. Returning null for other protocols, https among
         * them, leaves those to the JDK unwrapped.
         */
        fun install() {
            try {
                URL.setURLStreamHandlerFactory { if (it == "http") Handler() else null }
            } catch (e: Error) {
                // already installed by an earlier test
            }
        }
    }

    class Handler : URLStreamHandler() {
        /**
         * When a spec has the same protocol as its context URL, it takes the context's handler.
         * The inner URL therefore opens through the JDK and does not loop back into this Handler.
         */
        override fun openConnection(u: URL) = PhoneHttp(URL(jdk, u.toString()).openConnection() as HttpURLConnection)
    }

    /**
     * nullsFirst is needed because the JDK keys the status line under null, and
     * CASE_INSENSITIVE_ORDER alone throws on a null key. For example, a server's "Content-length:
     * 5" is found by get("Content-Length").
     */
    override fun getHeaderFields(): Map<String?, List<String>> =
        TreeMap<String?, List<String>>(nullsFirst(String.CASE_INSENSITIVE_ORDER)).apply { putAll(c.headerFields) }

    /**
     * From here on every call goes to c, which holds the real request and response.
     */
    override fun connect() = c.connect()
    override fun disconnect() = c.disconnect()
    override fun usingProxy() = c.usingProxy()
    override fun getInputStream(): InputStream = c.inputStream
    override fun getOutputStream(): OutputStream = c.outputStream
    override fun getErrorStream(): InputStream? = c.errorStream
    override fun getResponseCode() = c.responseCode
    override fun getResponseMessage(): String? = c.responseMessage
    override fun getHeaderField(name: String?): String? = c.getHeaderField(name)
    override fun getHeaderField(n: Int): String? = c.getHeaderField(n)
    override fun getHeaderFieldKey(n: Int): String? = c.getHeaderFieldKey(n)
    override fun getContentLength() = c.contentLength
    override fun getContentLengthLong() = c.contentLengthLong
    override fun getContentType(): String? = c.contentType
    override fun getContentEncoding(): String? = c.contentEncoding
    override fun setRequestProperty(key: String, value: String?) = c.setRequestProperty(key, value)
    override fun addRequestProperty(key: String, value: String?) = c.addRequestProperty(key, value)
    override fun getRequestProperty(key: String): String? = c.getRequestProperty(key)
    override fun getRequestProperties(): Map<String, List<String>> = c.requestProperties
    override fun setRequestMethod(method: String) = c.setRequestMethod(method)
    override fun getRequestMethod(): String = c.requestMethod
    /**
     * The setters write c's properties, since c is what connects.
     */
    override fun setConnectTimeout(timeout: Int) { c.connectTimeout = timeout }
    override fun setReadTimeout(timeout: Int) { c.readTimeout = timeout }
    override fun setDoInput(doinput: Boolean) { c.doInput = doinput }
    override fun setDoOutput(dooutput: Boolean) { c.doOutput = dooutput }
    override fun setUseCaches(usecaches: Boolean) { c.useCaches = usecaches }
    override fun setInstanceFollowRedirects(followRedirects: Boolean) { c.instanceFollowRedirects = followRedirects }
}
