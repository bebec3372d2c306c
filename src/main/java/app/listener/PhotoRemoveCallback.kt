/*
 * Removes a photo from one slot of the selection in ChoosePhotoActivity. It logs the removal and
 * empties that slot. If the photo fills no other slot, it clears the photo's checked look in the
 * grid. When every visible slot of the bottom strip is then empty, it scrolls the strip to the
 * nearest slot with a photo and refreshes the strip. All state it reads and changes lives on the
 * activity.
 */
package app.listener

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.event.EventLogger
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.PhotoModel
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity
import com.taltarix.sliderget.view.customized_view.PhotoSelectedView

class PhotoRemoveCallback(val activity: ChoosePhotoActivity):(PhotoModel, Int)->Unit{
    override fun invoke(photoModel: PhotoModel, position: Int) {

        val params = hashMapOf("MaterialName" to activity.templateEffect?.name.orEmpty())
        EventLogger.tracker?.logEvent("AlbumInterRemove", params)

        // The list keeps its length, so the strip still shows a placeholder slot here; the checks
        // below count a slot with id 0 as empty.
        activity.selectedPhotos[position] = PhotoModel()
        // 判断 选中中相册中是否还有该图片
        if (!activity.selectedPhotos.contains(photoModel)) {
            // 列表中不在选中中状态
            // 删除已选中
            activity.adapter.selectedPhotos.remove(photoModel)
            // 修改状态样式
            val found = activity.adapter.photos.indexOf(photoModel)
            // The grid row for adapter.photos[i] sits at layout position i + 1 behind the camera tile.
            val index = if (found == -1) -1 else found + if (activity.adapter.hideCamera) 0 else 1
            if (index != -1) {
                // A holder exists only while the row is laid out; if it does not,
                // notifyItemChanged makes the row rebind with the new state later.
                val vh = activity.findViewById<RecyclerView>(R.id.rv_photos).findViewHolderForLayoutPosition(index)
                if (vh?.itemView != null) {
                    vh.itemView.findViewById<ImageView>(R.id.iv_selected_state).visibility = View.GONE
                    vh.itemView.findViewById<View>(R.id.view_mask).visibility = View.GONE
                } else {
                    activity.adapter.notifyItemChanged(index)
                }
            }
        }
        // 底部选中相册，可见范围内全为空占位符时，滚动到最近的有图片的位置
        val manager = activity.findViewById<PhotoSelectedView>(R.id.view_photo_selected)
            .findViewById<RecyclerView>(R.id.rv_photo_selected).layoutManager as LinearLayoutManager
        val first = manager.findFirstVisibleItemPosition()
        val last = (activity.findViewById<PhotoSelectedView>(R.id.view_photo_selected)
            .findViewById<RecyclerView>(R.id.rv_photo_selected).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // This stays true only if every visible slot is empty, null or out of range; with no
        // visible items, first and last are -1 and it stays true.
        var contains = true
        for (index in first..last) {
            if (activity.selectedPhotos.getOrNull(index)?.id != 0L && activity.selectedPhotos.getOrNull(index)?.id != null) {
                contains = false
            }
        }
        if (contains) {
            val view = activity.findViewById<PhotoSelectedView>(R.id.view_photo_selected)
            var maxIndex = position
            var minIndex = position
            var count = 0
            var toLeft = true
            var target = 0
            // 将当前选中的position，交替向左右扩展查找，寻找包含图片的位置
            while (true) {
                var index: Int
                if (toLeft) {
                    minIndex--
                    index = minIndex
                    toLeft = false
                } else {
                    maxIndex++
                    index = maxIndex
                    toLeft = true
                }
                if (index <= 0) {
                    index = 0
                }
                if (index >= activity.selectedPhotos.size) {
                    index = activity.selectedPhotos.size - 1
                }
                if (activity.selectedPhotos[index].id != 0L) {
                    target = index
                } else {
                    count++
                    if (count < (activity.selectedPhotos.size - 1) * 2) {
                        continue
                    }
                }
                view.scrollToPosition(target)
                break
            }
        }
        // 刷新view_photo_selected中删除状态
        activity.findViewById<PhotoSelectedView>(R.id.view_photo_selected)!!.notifyDataChanged(activity.selectedCount())
    }

}
