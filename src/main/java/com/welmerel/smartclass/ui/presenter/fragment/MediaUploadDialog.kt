/*
 * Uploads a list of media items through a caller-supplied upload function and records which ones
 * succeeded in a BitSet kept index-aligned with the list. The list comes from arguments or saved
 * state in onCreate. showMedia can send one item to UCrop, and onCropResult swaps in the cropped
 * file. clearSelection uploads every unmarked item, marks each as its result arrives and dismisses
 * when all finish. onDismiss stops any running upload, reports through onFinish whether any item
 * was marked, and notifies the presenter made by createPresenter.
 */
package com.welmerel.smartclass.ui.presenter.fragment

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.annotation.CallSuper
import com.welmerel.component.observer.BaseObserver
import com.welmerel.component.util.bindLifecycle
import com.welmerel.mvp.BaseDialogFragment
import com.welmerel.smartclass.model.Media
import com.welmerel.smartclass.model.STORAGES
import com.welmerel.smartclass.ui.contract.MediaContract
import com.welmerel.smartclass.ui.delegate.UploadDialog
import com.welmerel.smartclass.util.startCrop
import com.yalantis.ucrop.UCrop
import rx.Observable
import rx.Subscription
import java.io.File
import java.util.BitSet

open class MediaUploadDialog<T> : BaseDialogFragment<MediaContract.Presenter>(), MediaContract.View2<T> {

	override fun createDelegate(): MediaContract.Presenter
		= createPresenter()
	/**
	 * Must be assigned before clearSelection runs; each returned stream's values are handed to
	 * onResult.
	 */
	lateinit var upload: (Media) -> Observable<T>

	private var subscription: Subscription? = null
	/**
	 * The setters are private, so these callbacks can only be replaced from inside this class.
	 */
	var onResult: (T) -> Unit = DefaultResultCallback
		private set
	var onFinish: (Boolean) -> Unit = DefaultBooleanCallback
		private set


	/**
	 * The crop output name is the source file name prefixed with an underscore, and onCropResult
	 * rebuilds the same name, so currentIndex must still point at this item when the crop returns.
	 */
	override fun showMedia(position: Int) {
		currentIndex = position
		val src = File(medias[position].filePath)
		val srcUri = Uri.fromFile(src)
		val diskUri = STORAGES.INSTANCE.cropUri("_" + src.name)

		startCrop(srcUri, diskUri)
	}

	final override fun getMediaList(): List<Media> = medias

	private var currentIndex = 0
	/**
	 * Removes the item and shifts later bits down one to keep bit i tied to item i; e.g. four
	 * items with bits {1,3}, removing 1 leaves bits {2}. Removing the last item closes the dialog.
	 */
	override fun selectMedia(position: Int) {
		medias.removeAt(position)
		for (i in position until medias.size) selected.set(i, selected.get(i + 1))
		selected.clear(medias.size)
		delegate.onMediaLongClick(position)
		if (medias.isEmpty()) {
			delegate.toast("无上传的图片", 0)
			dismiss()
		}
	}

	private var selected = BitSet()
	final override fun getSelection(): BitSet {
		return selected
	}

	var tips: String = ""
	override fun getTitle(): String
		= tips

	/**
	 * Starts uploading unmarked items; flatMap merges their results, so they may arrive in any
	 * order.
	 */
	override fun clearSelection() {
		delegate.onSelectAll()
		// uploads every media whose bit is not yet set, paired with its current index
		val collectionReceiver = medias.filterIndexed { index, value -> !selected.get(index) }
		// Each result's index is looked up by id when it arrives, not taken from the filtered
		// list, so it follows removals made while the upload was running.
		val objectObservable = Observable.from(collectionReceiver)
				.flatMap { media ->
					upload(media)
							.map { result -> Pair(result, medias.indexOfFirst { it.id == media.id }) }

				}
		// Bound to this fragment's lifecycle and kept so onDismiss can cancel it.
		subscription = objectObservable.bindLifecycle(this)
				.subscribe(object : BaseObserver<Pair<T, Int>?>(cxt) {
					override fun onNext(it: Pair<T, Int>?) {
						if (it != null) {
							val result = it.first
							val index = it.second
							onResult(result)
							selected.set(index, true)
							delegate.onMediaClick(index)
						}
					}

					// Runs once every upload has succeeded: temporary crop files are deleted and
					// the dialog closes even if state was already saved.
					override fun onCompleted() {
						STORAGES.INSTANCE.getTmpCropDir().deleteRecursively()
						dismissAllowingStateLoss()
					}

					// An error ends the whole stream, so remaining items are not uploaded, while
					// items already marked stay marked.
					override fun onError(e: Throwable) {
						super.onError(e)
						delegate.onDeselectAll()
					}
				})
	}

	override fun refreshSelection() {
		dismiss()
	}

	open fun createPresenter(): UploadDialog {
		return UploadDialog()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode != Activity.RESULT_OK)
			return
		when (requestCode) {
			UCrop.REQUEST_CROP -> onCropResult()
		}
	}

	/**
	 * A new empty BitSet comes with each list, so no item starts as uploaded.
	 */
	private fun setMedias(it: List<Media>) {
		medias = it.toMutableList()
		selected = BitSet(medias.size)
	}

	private var medias: MutableList<Media> = ArrayList()
	@CallSuper
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Saved state wins over arguments, so a recreated dialog keeps cropped file paths; marks
		// are not saved and start empty again.
		val medias = if (savedInstanceState == null) arguments?.getParcelableArray("arg_medias") else savedInstanceState.getParcelableArray("arg_medias")
		tips = if (savedInstanceState == null) arguments?.getString("arg_tips") ?: "" else savedInstanceState.getString("arg_tips")

		if (medias != null)
			setMedias(medias.map { it as Media })
		else
			setMedias(mutableListOf())
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		// Back press and outside touches cannot cancel the dialog; each show asks the presenter to
		// reload.
		isCancelable = false
		dialog.setOnShowListener {
			delegate.reload()
		}
		return dialog
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onDismiss(dialog: DialogInterface?) {
		super.onDismiss(dialog)
		subscription?.unsubscribe()
		// True when at least one item was uploaded, however the dialog was closed.
		onFinish(!selected.isEmpty)
		delegate.onDone()
	}

	/**
	 * Writes under the same keys onCreate reads.
	 */
	@CallSuper
	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putParcelableArray("arg_medias", medias.toTypedArray())
		outState.putString("arg_tips", title)
	}

	/**
	 * Relies on currentIndex from the last showMedia call.
	 */
	private fun onCropResult() {
		val media = medias[currentIndex]
		val srcFile = File(media.filePath)
		val dstFile = STORAGES.INSTANCE.cropFile("_" + srcFile.name)
		// Success is judged only by the output file existing; otherwise the item keeps its
		// original file.
		val success = dstFile.exists()
		if (!success) {
			delegate.toast("图片裁剪失败", 0)
			return
		}

		val fullFilePath = dstFile.absolutePath
		// The copy points at the cropped file and carries its size in bytes, leaving other fields
		// as they were.
		val newMedia = media.copy(filePath = fullFilePath, bytes = dstFile.length())
		medias[currentIndex] = newMedia
		delegate.onMediaDelete(currentIndex)
	}

	/**
	 * Typed on Any? so one object can serve as the default result callback for any T.
	 */
	protected object DefaultResultCallback : (Any?) -> Unit {
		override fun invoke(p1: Any?) {
		}
	}

	private object DefaultBooleanCallback : (Boolean) -> Unit {
		override fun invoke(p1: Boolean) {

		}

	}
}
