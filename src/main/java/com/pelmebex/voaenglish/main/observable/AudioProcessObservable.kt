/*
 * Broadcasts each AudioProcessData to every registered java.util.Observer; setChanged must come
 * first.
 */
package com.pelmebex.voaenglish.main.observable

import java.util.Observable

object AudioProcessObservable : Observable() {
    fun processAudio(data: AudioProcessData) {
        setChanged()
        notifyObservers(data)
    }
}
