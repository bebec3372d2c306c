/*
 * Commits the template when subscribed, on the subscribing thread, then completes; an exception
 * thrown by commit reaches the error consumer.
 */
package com.taltarix.sliderget.view.activity

import com.shixing.sxvideoengine.SXTemplate
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class CommitOnSubscribe(private val template: SXTemplate) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        template.commit()
        emitter.onComplete()
    }
}
