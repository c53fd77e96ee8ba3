/*
 * Runs a chat screen with one teacher: it restores the teacher and session id, loads pages of
 * messages through chatApi, and uploads text, audio and image messages. New audio and images are
 * first copied into the app's chat cache under a numeric id, and that id is also the tag handed to
 * the delegate so later results can find the message. Each upload ends on the main thread, calling
 * onMessageRead and posting EventOnMessageSendSuccess on success, or onMessageDeleted on error.
 * Incoming EventReceiveChatMessage events for the current session trigger a delegate refresh.
 */
package com.welmerel.smartclass.ui.presenter.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.welmerel.component.AppDirs
import com.welmerel.component.EventBus
import com.welmerel.component.util.bindLifecycle
import com.welmerel.component.util.Logger2
import com.welmerel.component.ResultHandlerKt
import com.welmerel.component.observer.ResultObserver
import com.welmerel.smartclass.api.chatApi
import com.welmerel.smartclass.base.BaseActivity2
import com.welmerel.smartclass.event.EventOnMessageSendSuccess
import com.welmerel.smartclass.event.EventReceiveChatMessage
import com.welmerel.smartclass.model.Message
import com.welmerel.smartclass.model.Messages
import com.welmerel.smartclass.model.MessageAudio
import com.welmerel.smartclass.model.MessageImage
import com.welmerel.smartclass.model.MessageKind
import com.welmerel.smartclass.model.MessageResult
import com.welmerel.smartclass.model.MessageStatus
import com.welmerel.smartclass.model.MessageText
import com.welmerel.smartclass.model.REQUEST_CODE
import com.welmerel.smartclass.model.Teacher
import com.welmerel.smartclass.ui.contract.MessageContract
import com.welmerel.smartclass.ui.delegate.ChatFragment
import com.welmerel.smartclass.util.getRealPathFromURI
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FilenameFilter
import java.io.IOException

class ChatActivity : BaseActivity2<MessageContract.Presenter>(), MessageContract.View2 {
	@JvmField var teacher: Teacher? = null
	override fun getTeacher(): Teacher? = teacher
	/**
	 * Zero when no session is known; it is sent with every chats and send call.
	 */
	var sessionId: Int = 0

	override fun createDelegate(): ChatFragment {
		// A fresh ChatFragment is built on each call.
		val presenter = ChatFragment()
		return presenter
	}

	override fun loadMessages(pageIndex: Int, pageSize: Int): Observable<List<Message>?> {
		// The request is tied to this activity's lifecycle. A null result maps to null; otherwise
		// the unwrapped Messages list is reversed before it reaches the caller.
		return chatApi.chats(sessionId, pageIndex, pageSize).bindLifecycle(this).map(f@ { result ->
			if (result == null) return@f null
			ResultHandlerKt.handleResult(result, null, { it: Messages? -> it?.messages?.reversed() }, 1, null) as List<Message>?
		})
	}

	override fun onSaveInstanceState(outState: Bundle?) {
		super.onSaveInstanceState(outState)
		// Both values are written under the same keys that onBeforeViewSetup reads back through
		// getExtra.
		outState?.putParcelable(ARG_TEACHER, teacher)
		outState?.putInt(SESSION_ID, sessionId)
	}

	override fun onBeforeViewSetup(savedInstanceState: Bundle?) {

		teacher = getExtra<Teacher?>(savedInstanceState, ARG_TEACHER, null)
		// This restored id is replaced below by the teacher's session id, or by 0 when the teacher
		// has no session.
		sessionId = getExtra(savedInstanceState, SESSION_ID, 0).toInt()

		// Without a teacher nothing else in the screen can run, because every send dereferences
		// teacher, so the activity shows a toast and finishes.
		if (teacher == null) {
			Toast.makeText(this, "没有老师信息", Toast.LENGTH_SHORT).show()
			finish()
			return
		}

		setTitleText(teacher!!.name)

		sessionId = teacher!!.session?.id ?: 0

		Logger2.log(null, "sessionId: $sessionId")
	}


	override fun onAfterViewSetup(savedInstanceState: Bundle?) {
		// The subscription is bound to the lifecycle. Events for other sessions are ignored, so
		// only a matching sessionId reloads the list.
		EventBus.instance.observe(EventReceiveChatMessage::class.java).bindLifecycle(this).subscribe {
			if (sessionId == it.sessionId) {
				Logger2.log(null, "reload chat")
				getDelegate().refresh()
			}
		}
	}

	/**
	 * Resends an existing message, found by its tag lastUuid, according to its body kind. Kinds
	 * other than text, audio and image are ignored.
	 */
	override fun markRead(message: Message, lastUuid: Long) {
		Logger2.log(null, "resend message, tag=$lastUuid")
		// The send state is switched on before any branch runs, and is not switched off again in
		// this method.
		getDelegate().onSendState(true)

		val messageKind = message.body.kind

		if (messageKind == MessageKind.TEXT) {
			val text = (message.body as MessageText).text
			chatApi.sendTextMessage(sessionId, text, MessageKind.TEXT, teacher!!.id).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<MessageResult>(cxt) {
				override fun onResult(data: MessageResult?) {
					// A successful call with null data does nothing, so the message keeps its
					// current state.
					if (data != null) {
						Logger2.log(null, "send text: ${(message.body as MessageText).text} success")
						getDelegate().onMessageRead(lastUuid)
						EventBus.instance.post(EventOnMessageSendSuccess(data.session))
					}
				}

				override fun onError(e: Throwable) {
					super.onError(e)
					Logger2.log(null, "send text: ${(message.body as MessageText).text} failed")
					getDelegate().onMessageDeleted(lastUuid)
				}

			})
		} else if (messageKind == MessageKind.AUDIO) {
			try {
				// audio files are named "<uuid>_<seconds>.3gp"
				val files = AppDirs.INSTANCE.getCacheSubDir("chat/audio").listFiles(FilenameFilter { _, name ->
					name.contains(lastUuid.toString())
				})
				// The name filter matches the id anywhere in the file name, and the first match is
				// used.
				val file = files?.firstOrNull()

				if (file == null || !file.exists()) {
					Logger2.error(null, "录音文件不存在")
					getDelegate().onMessageDeleted(lastUuid)
					return
				}
				// For example, "1700_12.3gp" gives nameWithoutExtension "1700_12", so s is "12"
				// and the audio is sent as 12 seconds.
				val s = file.nameWithoutExtension.substringAfter("_")
				sendAudio(file, s.toInt(), lastUuid)
			} catch (e: FileNotFoundException) {
				getDelegate().toast("没有找到音频文件", 0)
				getDelegate().onMessageDeleted(lastUuid)
			}
		} else if (messageKind == MessageKind.IMAGE) {
			val file: File
			try {
				// Image files are stored under their bare numeric id with no extension, the same
				// name onActivityResult creates.
				val path = AppDirs.INSTANCE.getCacheSubDir("chat/image").absolutePath + File.separator + lastUuid
				file = File(path)
				if (file.exists()) {
					sendImage(file, lastUuid)
				} else {
					Logger2.error(null, "图片文件不存在")
					getDelegate().onMessageDeleted(lastUuid)
				}
			} catch (e: FileNotFoundException) {
				getDelegate().toast("没有找到图片", 0)
				getDelegate().onMessageDeleted(lastUuid)
			}
		}
	}

	private fun sendAudio(file: File, seconds: Int, uuid: Long) {
		// The multipart part is named "audio" and keeps the cached file name.
		val requestBody = RequestBody.create(MediaType.parse("multi-part"), file)
		val body = MultipartBody.Part.createFormData("audio", file.name, requestBody)

		chatApi.sendMediaMessage(sessionId, MessageKind.AUDIO, seconds, body, teacher!!.id).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<MessageResult>(cxt) {
			override fun onResult(data: MessageResult?) {
				if (data != null) {
					Logger2.log(null, "send audio success")
					getDelegate().onMessageRead(uuid)
					EventBus.instance.post(EventOnMessageSendSuccess(data.session))

				}
			}

			override fun onError(e: Throwable) {
				super.onError(e)
				Logger2.log(null, "send audio failed")
				getDelegate().onMessageDeleted(uuid)
			}
		})
	}

	override fun sendMessage(voiceId: String) {
		// For example, 12500 ms since the delegate's lastId gives secondsOffset 12. This value is
		// both the audio length sent to the server and the suffix of the cached file name.
		val delta = System.currentTimeMillis() - getDelegate().lastId
		val secondsOffset = (delta / 1000).toInt()
		try {
			Observable.fromCallable {
				getDelegate().onSendState(true)
				// The name follows "<voiceId>_<seconds>.3gp", so markRead can later read the
				// length back from it.
				val path = AppDirs.INSTANCE.getCacheSubDir("chat/audio").absolutePath + File.separator + voiceId + "_$secondsOffset" + ".3gp"
				val destFile = File(path)
				val source = AppDirs.INSTANCE.getTmpFile("audio.m4a")
				// Overwrite is true, so an existing file with the same id is replaced.
				val savedFile = source.copyTo(destFile, true)
				savedFile
			}.bindLifecycle(this).subscribe({ savedFile ->
				val message = getDelegate().createMessage(true, MessageAudio().let {
					it.audioUrl = "file://${savedFile.absolutePath}"
					it.audioSeconds = secondsOffset
					it
				}, voiceId.toLong(), MessageStatus.SENDING)
				sendAudio(savedFile, secondsOffset, message.currentTimeMillis)
			}, { _ ->
				getDelegate().onSendState(false)
				Logger2.error(null, "error on copy audio: $voiceId")
			})
		} catch (e: IOException) {
			getDelegate().onSendState(false)
			Logger2.error(null, "error on copy audio: $voiceId")
		}
	}

	private fun sendImage(file: File, uuid: Long) {
		val requestBody = RequestBody.create(MediaType.parse("multi-part"), file)
		// ".jpeg" is added only to the uploaded part name; the cached file keeps its bare id.
		val body = MultipartBody.Part.createFormData("image", file.name + ".jpeg", requestBody)

		chatApi.sendAttachment(sessionId, MessageKind.IMAGE, body, teacher!!.id).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<MessageResult>(cxt) {
			override fun onResult(data: MessageResult?) {
				if (data != null) {
					Logger2.log(null, "send image success")
					getDelegate().onMessageRead(uuid)
					EventBus.instance.post(EventOnMessageSendSuccess(data.session))
				}
			}

			override fun onError(e: Throwable) {
				super.onError(e)
				Logger2.log(null, "send image failed")
				getDelegate().onMessageDeleted(uuid)
			}
		})
	}

	fun copyImageAndSend(source: File, dest: File) {
		try {
			Observable.fromCallable {
				getDelegate().onSendState(true)
				// Without overwrite, copyTo throws if dest already exists, and that error goes to
				// the error callback.
				source.copyTo(dest)
			}.bindLifecycle(this).subscribe({ copiedFile ->
				val message = getDelegate().createMessage(true, MessageImage().let {
					it.imgUrl = "file://${copiedFile.absolutePath}"
					it.imgThumbnailUrl = "file://${copiedFile.absolutePath}"
					it
				}, dest.name.toLong(), MessageStatus.SENDING)
				sendImage(copiedFile, message.currentTimeMillis)
			}, { _ ->
				getDelegate().onSendState(false)
				Logger2.error(null, "error on copy image: ${dest.name}")
			})
		} catch (e: IOException) {
			getDelegate().onSendState(false)
			Logger2.error(null, "error on copy image: ${dest.name}")
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// The destination is named by the current time in milliseconds, which copyImageAndSend
		// later parses as the message id.
		val path = AppDirs.INSTANCE.getCacheSubDir("chat/image").absolutePath + File.separator + System.currentTimeMillis()
		val destFile = File(path)
		// Canceled or failed results, and request codes other than ALBUM and CAMERA, do nothing.
		if (resultCode == RESULT_OK) {
			when (requestCode) {
				REQUEST_CODE.ALBUM -> {
					// 处理选择相册的结果
					val uri = data?.data
					val realPathFromURI = getRealPathFromURI(this, uri)
					// A null uri or an unresolved path shows a toast instead of sending.
					if (!realPathFromURI.isNullOrEmpty()) {
						val sourceFile = File(realPathFromURI)
						copyImageAndSend(sourceFile, destFile)
					} else {
						getDelegate().toast("读取相册失败", 0)
					}
				}
				REQUEST_CODE.CAMERA -> {
					// 处理拍照的结果
					val sourceFile = AppDirs.INSTANCE.getTmpFile("screenshot.png")
					copyImageAndSend(sourceFile, destFile)
				}
			}
		}
	}

	companion object

}

/**
 * These keys serve both as saved-state keys and as intent extra names read by getExtra.
 */
const val ARG_TEACHER = "arg_teacher"
const val SESSION_ID = "session_id"
