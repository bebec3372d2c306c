/*
 * Lets the user fill a fixed number of photo slots for a template effect from the device albums,
 * from saved cutouts or from a new camera shot, then hands the chosen media on. initViews reads
 * the effect from the intent, builds empty slots and asks for read permission before loadCutouts
 * attaches LiveData observers to two view models. The listener objects built in initData receive
 * this activity and work on its public fields and methods. A camera shot goes through takePhoto
 * and then onActivityResult under request code 1. When selection ends, handleChosenPhotos either
 * opens the matting head screen or clips every material off the main thread and opens
 * ActingActivity.
 */
package com.taltarix.sliderget.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import app.ads.AdManager
import app.data.media.AppFileManager
import app.data.media.TemplateLoader
import app.data.media.TemplateStore
import app.ui.adapter.PhotoAdapter2
import app.listener.AlbumNameObserver
import app.listener.AlbumNextButtonAction
import app.listener.AlbumSelectListener
import app.listener.CameraPermissionAction
import app.listener.ChooseListObserver
import app.listener.ChoosePhotoConvertFunction
import app.listener.ChoosePhotoResultConsumer
import app.listener.InsertAdGate
import app.listener.InvalidFileConsumer
import app.listener.MediaPreparer
import app.listener.PhotoListObserver
import app.listener.PhotoRemoveCallback
import app.listener.PhotoSelectListener
import app.album.AlbumMapUpdater
import app.album.LoadErrorLogger
import app.album.LocalPhotoLoader
import app.album.QueryAlbumViewModel
import app.album.QueryAlbumViewModel2
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import app.prefs.event.EventLogger
import app.prefs.store.SharedPrefs
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.CurrentCutoutModel
import com.taltarix.sliderget.model.PhotoModel
import com.taltarix.sliderget.model.TemplateEffectModel
import com.taltarix.sliderget.model.TemplateModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_choose_photo.*
import kotlin.jvm.internal.Ref
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

class ChoosePhotoActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Starts as the string "null", but initViews replaces it with the intent extra or an empty
     * string. It is then sent as the entrance name in analytics and forwarded intents.
     */
    var fromWhere = "null"
    @JvmField var template: TemplateModel? = null
    @JvmField var templateEffect: TemplateEffectModel? = null
    /**
     * When true, the slot strip and its background stay hidden, both in initViews and in
     * showNoCutouts.
     */
    @JvmField var showSelected = false
    /**
     * Read from the replace_index extra, with -1 when the extra is absent; this class only stores
     * it.
     */
    @JvmField var replaceIndex = -1
    /**
     * Holds one entry per material slot, and its size is fixed in initViews. Slots whose photo id
     * is 0 count as empty in isAllSelected and selectedCount.
     */
    @JvmField val selectedPhotos = mutableListOf<PhotoModel>()
    @JvmField var albumPhotos = mutableListOf<PhotoModel>()
    @JvmField var cutoutPhotos = mutableListOf<PhotoModel>()
    /**
     * sourcePaths and clipPaths start with one "" per slot, matching selectedPhotos. clipMaterials
     * sends both to ActingActivity as arrays.
     */
    @JvmField var sourcePaths = arrayListOf<String>()
    @JvmField var clipPaths = arrayListOf<String>()
    /**
     * The one adapter switches between albumPhotos and cutoutPhotos when the user changes tabs.
     */
    val adapter by lazy { PhotoAdapter2() }
    /**
     * Scoped to this activity through ViewModelProvider(this), so loadCutouts and onActivityResult
     * share one instance.
     */
    val viewModel by lazy { ViewModelProvider(this).get(QueryAlbumViewModel2::class.java) }
    companion object {
        const val REQUEST_CODE_TAKE_PHOTO = 0

        @JvmStatic
        fun start(
            context: Context,
            model: TemplateEffectModel,
            fromWhere: String
        ) {
            // templateType 0 opens this activity and 1 opens MattingTemplateSuggestionActivity,
            // both with the effect under EFFECT_BEAN. Any other type starts nothing.
            when (model.templateType) {
                0 -> {
                    context.startActivity(Intent(context, ChoosePhotoActivity::class.java).apply {
                        putExtra("fromWhere", fromWhere)
                        putExtra("EFFECT_BEAN", model)
                    })
                }
                1 -> {
                    context.startActivity(Intent(context, MattingTemplateSuggestionActivity::class.java).apply {
                        putExtra("fromWhere", fromWhere)
                        putExtra("EFFECT_BEAN", model)
                    })
                }
            }
        }
    }

    /**
     * photoFileName and takePhotoPath are set by takePhoto only below Android Q and are read back
     * in onActivityResult; photoUri is set on every path.
     */
    var photoFileName: String = ""
    var takePhotoPath: String = ""
    var photoUri: Uri? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_photo
    }

    override fun initData() {
        adapter.onCameraClick = CameraPermissionAction(this)
        adapter.selectionFilter = PhotoSelectListener(this)
        view_photo_selected.setSetItemDeleteListener(PhotoRemoveCallback(this))
        view_album_selected.setOnAlbumSelectedListener(AlbumSelectListener(this))
        view_photo_selected.setOnFinishSelectedListener(AlbumNextButtonAction(this))
        iv_close.setOnClickListener {
            EventLogger.tracker?.logEvent("AlbumBackClick", HashMap())
            onBackPressed()
        }
        // The album overlay opens only if the album tab was already selected. So the first tap
        // only switches tabs, and a second tap lists the albums.
        view_album_container.setOnClickListener {
            val albumName = tv_album_name.text.toString()
            val params = HashMap<String, Any>()
            params["AlbumName"] = albumName
            params["MaterialName"] = templateEffect?.name ?: ""
            params["EntranceName"] = fromWhere
            EventLogger.tracker?.logEvent("AlbumInterfaceImpression", params)
            if (view_album_container.isSelected) {
                view_album_selected.visibility = View.VISIBLE
            }
            setAlbumSelected(true)
            adapter.setPhotos(albumPhotos)
            adapter.hideCamera = false
            adapter.notifyDataSetChanged()
            showNoCutouts(false)
        }

        // The cutouts tab hides the camera tile and shows the empty placeholder only when there
        // are no cutouts.
        btn_mycutouts.setOnClickListener {
            val params = HashMap<String, Any>()
            params["MaterialName"] = templateEffect?.name ?: ""
            EventLogger.tracker?.logEvent("AlbumInterMyCutoutsImpression", params)
            setAlbumSelected(false)
            adapter.setPhotos(cutoutPhotos)
            adapter.hideCamera = true
            adapter.notifyDataSetChanged()
            if (cutoutPhotos.isEmpty()) {
                showNoCutouts(true)
            }
        }
    }

    override fun initViews() {
        fromWhere = intent.getStringExtra("fromWhere") ?: ""
        Glide.get(this).clearMemory()
        showSelected = intent.getBooleanExtra("show_selected", false)
        replaceIndex = intent.getIntExtra("replace_index", -1)
        // The as? cast yields null for a missing or wrongly typed extra, and the activity then
        // finishes before any view setup.
        templateEffect = intent.getSerializableExtra("EFFECT_BEAN") as? TemplateEffectModel
        if (templateEffect == null) {
            TemplateStore.showToast("Template is Valid.")
            finish()
            return
        }
        // A missing effect name gives an empty key for TemplateLoader.
        val templateKey = templateEffect?.name?.let { TemplateStore.toEffectKey(it) } ?: ""
        template = TemplateModel(TemplateLoader.loadTemplate(templateKey))
        // Makes one empty slot per material, or a single slot when materialsCount is null. For
        // example, materialsCount 3 gives three PhotoModel() entries and three "" paths in each
        // path list.
        for (index in 0 until (templateEffect?.materialsCount ?: 1)) {
            selectedPhotos.add(PhotoModel())
            sourcePaths.add("")
            clipPaths.add("")
        }
        view_photo_selected.setPhotoList(selectedPhotos, template?.ass?.map { it.duration } ?: arrayListOf())
        templateEffect?.run {
            rv_photos.adapter = adapter
            view_photo_selected.setTemplateEffectBean(this)
            if (showSelected) {
                view_photo_selected.visibility = View.GONE
                view_bg.visibility = View.GONE
            } else {
                view_photo_selected.visibility = View.VISIBLE
                view_bg.visibility = View.VISIBLE
            }
            setAlbumSelected(true)
            // A pending cutout in the CurrentCutoutModel singleton fills slot 0. isDesprate is
            // then set to true so a later opening does not use it again.
            val cutoutsModel = CurrentCutoutModel.INSTANCE.currentCutoutModel
            if (cutoutsModel != null && cutoutsModel.path.isNotEmpty() && !CurrentCutoutModel.INSTANCE.isDesprate) {
                selectedPhotos[0] = cutoutsModel
                view_photo_selected.notifyDataChanged(1)
                CurrentCutoutModel.INSTANCE.isDesprate = true
            }
            // Request code 1 goes to onPermissionsGranted, which calls loadCutouts; a denial
            // finishes the activity.
            if (EasyPermissions.hasPermissions(this@ChoosePhotoActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadCutouts()
            } else {
                EasyPermissions.requestPermissions(
                    this@ChoosePhotoActivity,
                    getString(R.string.read_permission_tips),
                    1,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
            // TemplateStore.runOnce shows the guide under the showChoosePhotoGuide key; the got-it
            // button hides it with INVISIBLE.
            TemplateStore.runOnce(SharedPrefs.INSTANCE, "showChoosePhotoGuide") {
                csl_guide.visibility = View.VISIBLE
                EventLogger.tracker?.logEvent("AlbumInterGuideGotClick")
            }
            btn_got_it.setOnClickListener {
                csl_guide.visibility = View.INVISIBLE
                EventLogger.tracker?.logEvent("AlbumInterGuideGotClick")
            }
        }
    }

    /**
     * Request code 1 is the camera capture from takePhoto. On Q and above, a capture without
     * RESULT_OK deletes the MediaStore row that takePhoto inserted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK && requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            photoUri?.let { contentResolver.delete(it, null, null) }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The date-added field is in seconds and the last one in milliseconds, for example
                // 12,345,678 ms gives 12,345 s.
                val timeInMillis = System.currentTimeMillis()
                // The new photo goes into the selected album, keyed by the first element of its
                // pair; with no album selected, only a toast appears.
                if (viewModel.getSelectedAlbum().value != null) {
                    val photoModel = PhotoModel(
                        photoFileName,
                        "image/png",
                        timeInMillis / 1000,
                        Environment.DIRECTORY_PICTURES,
                        timeInMillis,
                        uri = photoUri.toString()
                    )
                    viewModel.getSelectedAlbum().value?.first?.let {
                        viewModel.addPhoto(photoModel, it)
                    }
                } else {
                    TemplateStore.showToast("Take photo failed.")
                }
            } else {
                // Below Q the URI is built from the file path that takePhoto created.
                val timeInMillis = System.currentTimeMillis()
                val photoModel = PhotoModel(
                    photoFileName,
                    "image/png",
                    timeInMillis / 1000,
                    Environment.DIRECTORY_PICTURES,
                    timeInMillis,
                    uri = Uri.fromFile(File(takePhotoPath)).toString()
                )
                if (viewModel.getSelectedAlbum().value != null) {
                    viewModel.getSelectedAlbum().value?.first?.let {
                        viewModel.addPhoto(photoModel, it)
                    }
                } else {
                    TemplateStore.showToast("Take photo failed.")
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into the onPermissionsGranted and
        // onPermissionsDenied calls below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Code 1 is the read-storage request from initViews, and code 3 starts the camera.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 1) {
            loadCutouts()
        } else if (requestCode == 3) {
            takePhoto()
        }
    }

    /**
     * Any denied request closes the screen, but the toast appears only for codes 1 to 3.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            TemplateStore.showToast("Permissions Denied")
        }
        finish()
    }

    /**
     * Back first closes the album overlay and leaves the screen only when the overlay is not
     * visible.
     */
    override fun onBackPressed() {
        if (view_album_selected.visibility == View.VISIBLE) {
            view_album_selected.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    /**
     * onDestroy, onPause and onResume forward the lifecycle to the ad provider when one is set.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdManager.provider?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        AdManager.provider?.onPause()
    }

    override fun onResume() {
        super.onResume()
        AdManager.provider?.onResume()
    }

    /**
     * Both path references start empty. MediaPreparer fills them on an IO thread, and
     * ChoosePhotoResultConsumer reads them on the main thread. Both subscribers receive the
     * progress dialog so either can close it.
     */
    fun processPhoto(uri: Uri) {
        val dialog = showProgressDialog()
        // Paths shared between the media preparer and the result consumer
        val sourcePathRef = Ref.ObjectRef<String>()
        sourcePathRef.element = ""
        val clipPathRef = Ref.ObjectRef<String>()
        clipPathRef.element = ""
        val assets = template?.assets ?: arrayListOf()
        if (assets.size > 0) {
            val assetModel = assets[0]
        }
        Observable.create(MediaPreparer(this, uri, sourcePathRef, clipPathRef))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                ChoosePhotoResultConsumer(this, dialog, sourcePathRef, clipPathRef),
                InvalidFileConsumer(this, dialog)
            )
    }

    // True when every slot up to the end holds a chosen photo
    fun isAllSelected(): Boolean {
        // Counting stops at the first empty slot. For ids [5, 0, 7] the count is 1, which is not
        // 3, so the result is false.
        var count = 0
        for (photoModel in selectedPhotos) {
            if (photoModel.id == 0L) {
                break
            }
            count++
        }
        return count == selectedPhotos.size
    }

    /**
     * The slot strip is hidden while the placeholder shows, and it stays hidden whenever
     * showSelected is true.
     */
    fun showNoCutouts(show: Boolean) {
        tv_no_cutouts.visibility = if (show) View.VISIBLE else View.GONE
        iv_no_cutouts.visibility = if (show) View.VISIBLE else View.GONE
        view_photo_selected.visibility = if (show || showSelected) View.GONE else View.VISIBLE
    }

    /**
     * Unlike isAllSelected, this counts past gaps, so ids [5, 0, 7] give 2.
     */
    fun selectedCount(): Int {
        var count = 0
        for (photoModel in selectedPhotos) {
            if (photoModel.id != 0L) {
                count++
            }
        }
        return count
    }

    /**
     * LocalPhotoLoader reads album media on an IO thread (video too when the effect supports it)
     * and feeds AlbumMapUpdater on the main thread. A second, separate QueryAlbumViewModel
     * supplies the cutouts tab. Observers are registered on every call.
     */
    fun loadCutouts() {
        templateEffect?.run {
            val supportVideo = this.isSupportVideo
            Observable.create(LocalPhotoLoader(supportVideo))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(AlbumMapUpdater(viewModel), LoadErrorLogger.INSTANCE)
        }
        viewModel.getPhotoMap().observe(this, PhotoListObserver(this))
        viewModel.getSelectedAlbum().observe(this, AlbumNameObserver(this))
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            QueryAlbumViewModel::class.java
        ).run {
            loadCutouts()
            getCutoutsData().observe(this@ChoosePhotoActivity, ChooseListObserver(this@ChoosePhotoActivity))
        }
    }

    fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // On Q and above, an empty MediaStore row is inserted, on external storage when it is
        // mounted and internal storage otherwise.
        photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
            } else {
                contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues())
            }
        } else {
            photoFileName = "premoment_${System.currentTimeMillis()}.png"
            val segment = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            segment?.mkdir()
            val file = File(segment, photoFileName)
            FileUtils.createOrExistsFile(file)
            takePhotoPath = file.absolutePath
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this, getString(R.string.provider_name), file)
            } else {
                Uri.fromFile(file)
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Every activity that can handle the capture intent gets read and write access to the
        // target URI.
        photoUri?.let { photoUri ->
            val queryIntentActivities = packageManager?.queryIntentActivities(intent, 65536)
            queryIntentActivities?.forEach { resolveInfo ->
                val packageName = resolveInfo.activityInfo.packageName
                grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(intent, 1)
    }

    /**
     * The temp directory is cleared first so files from an earlier run are not mixed in.
     */
    fun clipMaterials(currentPhotoList: List<PhotoModel>) {
        val currentDialog = showProgressDialog()
        FileUtils.deleteAllInDir(AppFileManager.getFilePath("temp/"))
        val assets = template?.assets ?: arrayListOf()
        // Pairs each photo with its slot index, for example (0, first photo) and (1, second
        // photo), before conversion.
        val pairUriList = currentPhotoList.mapIndexed { index, photoModel -> Pair(index, photoModel) }
        val observable = Observable.fromIterable(pairUriList)
        // Each pair goes through ChoosePhotoConvertFunction on an IO thread, and results are
        // delivered on the main thread.
        val converted = observable.flatMap(ChoosePhotoConvertFunction(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // mergeWith completes only after both the conversions and InsertAdGate complete, so the
        // next screen opens only after both finish. doFinally closes the dialog on completion or
        // error.
        converted.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .mergeWith(Observable.create(InsertAdGate.INSTANCE).subscribeOn(AndroidSchedulers.mainThread()))
            .doFinally { TemplateStore.safeDismiss(currentDialog) }
            .subscribe({
                Log.d("sss", "subscribe: $it")
            }, {
                it.printStackTrace()
                Log.e("sss", "clipMaterials on Error: " + it.localizedMessage)
                TemplateStore.showToast("You selected invalidate files.")
                TemplateStore.safeDismiss(currentDialog)
            }, {
                // Every material has been clipped; open the editing screen
                templateEffect?.let {
                    // The arrays keep slot order, so index i in both lists belongs to the same
                    // material.
                    val sourceList = sourcePaths.toTypedArray()
                    val clipList = clipPaths.toTypedArray()
                    val intent = Intent(this, ActingActivity::class.java)
                    intent.putExtra("template", it)
                    intent.putExtra("CLip_path_list", clipList)
                    intent.putExtra("Source_path_list", sourceList)
                    startActivity(intent)
                }
            })
    }

    @SuppressLint("CheckResult")
    fun handleChosenPhotos(currentPhotoList: List<PhotoModel>) {
        // Type 1 uses only the first photo and does nothing on an empty list. Every other type,
        // including a null effect, goes to clipMaterials.
        when (templateEffect?.templateType) {
            1 -> {
                val photoModel = currentPhotoList.getOrNull(0)
                if (photoModel != null) {
                    templateEffect?.let {
                        val intent = Intent(this, MattingHeadProcessActivity::class.java)
                        intent.putExtra("fromWhere", fromWhere)
                        intent.putExtra("EFFECT_BEAN", it)
                        intent.putExtra("selfie_uri", photoModel.uri)
                        startActivity(intent)
                    }
                }
            }
            else -> clipMaterials(currentPhotoList)
        }
    }

    /**
     * The album and cutouts tabs always show opposite selected states.
     */
    fun setAlbumSelected(selected: Boolean) {
        view_album_container.isSelected = selected
        tv_album_name.isSelected = selected
        btn_mycutouts.isSelected = !selected
    }

}
