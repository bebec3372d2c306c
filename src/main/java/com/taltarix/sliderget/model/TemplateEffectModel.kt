/*
 * Holds one template's metadata and downloads its package, keeping bound DownloadView widgets in
 * step with the download. Views registered through bindProgressView are held weakly and only react
 * when their tag equals templateId.hashCode(). downloadTemplate returns early if a download is
 * running, or reports 0 if the unpacked config already exists. Otherwise it switches views to
 * progress mode and builds an Rx chain on io threads that fetches the zip, saves it, and extracts
 * it. Completion marks views finished and reports 1, while an error puts them back to idle.
 */
package com.taltarix.sliderget.model

import android.annotation.SuppressLint
import android.app.Activity
import app.data.media.storage.MediaStorage
import app.data.media.TemplateStore
import app.download.ActiveUrlHolder
import app.download.CancellableFileSaver
import app.download.ClientResponseEmitter
import app.download.DownloadClient
import app.download.FileDeleteOnError
import app.download.ListenerResetConsumer
import app.download.ProgressFractionCallback
import app.download.ZipExtractor
import com.taltarix.sliderget.view.customized_view.DownloadButtonView
import com.taltarix.sliderget.view.customized_view.DownloadView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference
import java.io.ObjectInputStream
import java.util.concurrent.CopyOnWriteArrayList

data class TemplateEffectModel(
    var templateId: String = "",
    var materialsCount: Int = 1,
    var packageResourceUrl: String = "",
    var previewCoverUrl: String = "",
    var updatesGifUrl: String = "",
    var previewVideoUrl: String = "",
    var name: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var minVersion: String = "",
    var price: Int = 0,
    var time: Long = 0,
    var userName: String? = "",
    var couldUnlock: Int = 0,
    var groups: List<String> = ArrayList(),
    var length: Int = 0,
    // 当前是否正在下载
    var idDownloading: Boolean = false,
    var isNew: Boolean = false,
    var isSupportVideo: Boolean = true,
    var templateType: Int = 0
) : Serializable {

    /**
     * Transient, so view references are never serialized; a copy-on-write list lets callbacks
     * iterate it while new views are added.
     */
    @Transient
    private var viewList: MutableList<WeakReference<DownloadView>> = CopyOnWriteArrayList()

    /**
     * Deserialization does not run the field initializer for a transient field, so this restores
     * an empty list and keeps the later add and forEach calls off null.
     */
    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        viewList = CopyOnWriteArrayList()
    }


    /**
     * Weak references keep this model from holding a destroyed view or Activity alive; entries are
     * never removed, so binding the same view twice adds it twice.
     */
    fun bindProgressView(view: DownloadView) {
        viewList.add(WeakReference(view))
    }

    /**
     *  如果有正在下载的情况，直接返回
     */
    @SuppressLint("CheckResult")
    fun downloadTemplate(onFinishDownload: ((TemplateEffectModel, Int) -> Unit)? = null) {
        if (idDownloading) {
            return
        }
        //配置文件不存在时才下载
        if (!MediaStorage
                .exists(TemplateStore.toEffectKey(name) + "//config.json")
        ) {
            // Set on the caller's thread before subscribing, so a second call made during this
            // download hits the early return above.
            idDownloading = true
            val urlToDownload = ActiveUrlHolder()
            // Tags are compared with templateId.hashCode() so a view now showing another template
            // is skipped; views whose context is not an Activity get no update.
            viewList.forEach { downloadViewWeakReference ->
                (downloadViewWeakReference.get()?.context as? Activity)?.runOnUiThread {
                    //只有相匹配的才需要执行
                    if (downloadViewWeakReference.get()?.tag == templateId.hashCode()) {
                        downloadViewWeakReference.get()?.setUIMode(DownloadButtonView.Mode.PROGRESS)
                    }
                }
            }

            // Called from the download thread, so each update is posted to the owning Activity's
            // UI thread.
            val forwardProgressToDeepLister : (Float) -> Unit = { progress: Float ->
                viewList.forEach { downloadViewWeakReference ->
                    (downloadViewWeakReference.get()?.context as? Activity)?.runOnUiThread {
                        //只有相匹配的才需要执行
                        if (downloadViewWeakReference.get()?.tag == templateId.hashCode()) {
                            downloadViewWeakReference.get()?.setProgress(progress)
                        }
                    }
                }
            }
            val pa = TemplateStore.toEffectKey(name)
            // With an effect key k, the zip goes to k/k.zip inside the same folder whose
            // k//config.json is checked above.
            val tempPath: String =
                MediaStorage.resolvePath(pa + "/" + pa + ".zip")

            val file = File(tempPath)
            urlToDownload.urls.add(packageResourceUrl)

            val downloadClient = DownloadClient()
            // Replaces whatever listener sits at index 0 of the client's progressListeners.
            downloadClient.progressListeners[0] = ProgressFractionCallback(forwardProgressToDeepLister)
            // Both error handlers come after the save step, so a failed fetch or save resets the
            // client's listeners and deletes the partial zip before the error reaches subscribe.
            Observable.create(ClientResponseEmitter<Any>(downloadClient, packageResourceUrl))
                .subscribeOn(Schedulers.io())
                .map(CancellableFileSaver<Any, Any>(downloadClient, file))
                .doOnError(ListenerResetConsumer<Any>(downloadClient))
                .doOnError(FileDeleteOnError<Any>(file))
                .map(ZipExtractor<Any, Any>(urlToDownload, this, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // doFinally runs on completion, error or disposal, so the flag is cleared
                    // however the chain ends.
                    idDownloading = false
                }
                .subscribe({
                }, {
                    //下载失败，恢复到最初模式
                    viewList.forEach { downloadViewWeakReference ->
                        (downloadViewWeakReference.get()?.context as? Activity)?.runOnUiThread {
                            //只有相匹配的才需要执行
                            if (downloadViewWeakReference.get()?.tag == templateId.hashCode()) {
                                downloadViewWeakReference.get()?.setUIMode(DownloadButtonView.Mode.IDLE)
                            }
                        }
                    }
                }, {
                    // This runs on the main thread because of observeOn, so no runOnUiThread hop
                    // is needed here.
                    viewList.forEach { downloadViewWeakReference ->
                        //只有相匹配的才需要执行
                        if (downloadViewWeakReference.get()?.tag == templateId.hashCode()) {
                            downloadViewWeakReference.get()?.setUIMode(DownloadButtonView.Mode.FINISHED)
                        }
                    }
                    // 1 tells the caller the template was downloaded by this call.
                    onFinishDownload?.invoke(this, 1)
                })
        } else {
            // 0 means the config was already present and nothing was downloaded.
            onFinishDownload?.invoke(this, 0)
        }
    }
}
