/*
 * Runs a chat screen: a reversed RecyclerView shows messages with date separators, and the bottom
 * bar sends typed text or press-and-hold voice recordings. ChatAdapter pulls pages through
 * presenter.loadMessages and mixes Date items in among the messages. Each row type has its own
 * holder, and outgoing rows show a sending spinner or a retry mark based on the message status. A
 * sent message is inserted at index 0 marked SENDING, then set to NORMAL by onMessageRead or ERROR
 * by onMessageDeleted, matched by its currentTimeMillis. A voice take goes to
 * presenter.sendMessage only after both the finger release and the file's CLOSE_WRITE event,
 * tracked by recordAccepted and fileReady.
 */
package com.welmerel.smartclass.ui.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.net.Uri
import android.os.FileObserver
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.welmerel.component.ComponentLocator
import com.welmerel.component.AppDirs
import com.welmerel.component.util.Logger2
import com.welmerel.component.paging.ObservablePagingAdapter
import com.welmerel.component.paging.TipAdapter
import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.dao.UserDaoProvider
import com.welmerel.smartclass.model.Message
import com.welmerel.smartclass.model.MessageAudio
import com.welmerel.smartclass.model.MessageBody
import com.welmerel.smartclass.model.MessageImage
import com.welmerel.smartclass.model.MessageKind
import com.welmerel.smartclass.model.MessageStatus
import com.welmerel.smartclass.model.MessageText
import com.welmerel.smartclass.ui.contract.MessageContract
import com.welmerel.smartclass.ui.view.EmojiKeyboard
import com.welmerel.smartclass.ui.view.VoiceSpeakerView
import com.welmerel.smartclass.ui.view.VoiceSpeakerViewOpposite
import com.welmerel.smartclass.util.AnimationLoader
import com.welmerel.smartclass.util.FileTimeUtils
import com.welmerel.smartclass.util.clearText
import com.welmerel.smartclass.util.scrollToTop
import com.facebook.drawee.view.SimpleDraweeView
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import rx.Observable

class ChatFragment : DialogBaseView<MessageContract.View2>(), View.OnClickListener, MessageContract.Presenter {

    private lateinit var recycler: RecyclerView

    /**
     * Set by onSendState; true while the presenter reports a send in progress.
     */
    private var loading = false

    /**
     * Layout manager that logs and swallows an IndexOutOfBoundsException thrown during layout
     * instead of letting it reach the RecyclerView.
     */
    private inner class ChatLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean)
        : LinearLayoutManager(context, orientation, reverseLayout) {

        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                Logger2.error(null, "meet a IOOBE in RecyclerView")
            }
        }
    }

    private lateinit var chatAdapter: ChatAdapter

    /**
     * Items are a mix of Message and Date objects. With the reversed layout, index 0 is the bottom
     * row where new messages are inserted, and higher indices sit above it, so a Date placed after
     * a message shows as a header over that message.
     */
    private inner class ChatAdapter : ObservablePagingAdapter<Any>(context) {

        /**
         * Text returned by getTipText.
         */
        private val emptyText = context.getString(R.string.no_chat_message)

        /**
         * Maps each view type from getDataType to its layout and holder; any type not matched
         * above, TYPE_IMAGE_MINE included, gets the outgoing image holder.
         */
        override fun createDataHolder(parent: ViewGroup, viewType: Int): TipAdapter.ItemHolder<Any> {
            val holder: TipAdapter.ItemHolder<Any>

            when (viewType) {
                TYPE_DATE -> {
                    holder = DateViewHolder(inflater.inflate(R.layout.item_chat_date, parent, false))
                }
                TYPE_TEXT -> {
                    holder = TextViewHolder(inflater.inflate(R.layout.item_chat_text, parent, false))
                }
                TYPE_TEXT_MINE -> {
                    holder = MineTextViewHolder(inflater.inflate(R.layout.item_chat_text_mine, parent, false))
                }
                TYPE_AUDIO -> {
                    holder = AudioViewHolder(inflater.inflate(R.layout.item_chat_audio, parent, false))
                }
                TYPE_AUDIO_MINE -> {
                    holder = MineAudioViewHolder(inflater.inflate(R.layout.item_chat_audio_mine, parent, false))
                }
                TYPE_IMAGE -> {
                    holder = ImageViewHolder(inflater.inflate(R.layout.item_chat_image, parent, false))
                }
                else -> {
                    holder = MineImageViewHolder(inflater.inflate(R.layout.item_chat_image_mine, parent, false))
                }
            }

            return holder
        }

        /**
         * A Date gets TYPE_DATE; any other item is cast to Message and typed by body kind and
         * isMine, with every kind other than TEXT and AUDIO treated as an image.
         */
        override fun getDataType(position: Int): Int {
            val data = getItem(position)

            return if (data is Date) {
                TYPE_DATE
            } else {
                val message = data as Message

                val body = message.body
                val kind = body.kind

                return when (kind) {
                    MessageKind.TEXT -> if (message.isMine) TYPE_TEXT_MINE else TYPE_TEXT
                    MessageKind.AUDIO -> if (message.isMine) TYPE_AUDIO_MINE else TYPE_AUDIO
                    else -> if (message.isMine) TYPE_IMAGE_MINE else TYPE_IMAGE
                }
            }
        }


        /**
         * Loads a page from the presenter and puts a Date after each message that is more than
         * groupIntervalMinutes away from the last dated time, so headers appear above each group
         * on screen.
         */
        override fun fetchPage(start: Int, limit: Int): Observable<List<Any>> {
            return presenter.loadMessages(start, limit)
                    .map {
                        val resultList = ArrayList<Any>()

                        // 当有两个以上数据可供参考的时候,则按照第二个时间计算
                        var preTime = if (items.isNotEmpty()) {
                            // With rows already loaded, the comparison continues from the last
                            // item in the list, whether it is a Date or a Message.
                            val last = items.last()

                            if (last is Date) last else dateFormat.parse((last as Message).time)
                        } else if (it != null && it.isNotEmpty()) {
                            if (it.size >= 2) {
                                dateFormat.parse((it[1] as Message).time)
                            } else {
                                dateFormat.parse((it.first() as Message).time)
                            }
                        } else Date()

                        Logger2.log(null, preTime.toString())

                        if (it != null) {
                            for (i in 0 until it.size) {
                                val message = it[i] as Message
                                val currTime: Date
                                currTime = try {
                                    // A time that fails to parse counts as now, so it is compared
                                    // and, if it starts a group, dated with the current time.
                                    dateFormat.parse(message.time)
                                } catch (e: Throwable) {
                                    Date()
                                }

                                // The message is added before its Date so that, in the reversed
                                // layout, the date row sits above it.
                                resultList.add(message)

                                // 如果当前时间和上次比较大于5分钟,则追加时间
                                if (Math.abs(currTime.time - preTime.time) > groupIntervalMinutes * 60 * 1000L) {
                                    // Example with the default 5 minutes (300000 ms): preTime
                                    // 10:00 and a message at 09:50 differ by 600000 ms, so a Date
                                    // for 09:50 follows it and becomes the new preTime; a message
                                    // at 09:57 would get no Date.
                                    resultList.add(currTime)
                                    preTime = currTime
                                } else if (it.size < limit && i == it.lastIndex) {
                                    // 这种情况说明这是第一条消息,也添加一个时间
                                    resultList.add(currTime)

                                    preTime = currTime
                                }
                            }
                        }

                        resultList
                    }
        }

        override fun getTipText() = emptyText

        /**
         * 根据消息状态显示发送中或失败标记,点击失败标记重新发送
         */
        private fun bindStatus(view: View, item: Any?) {
            val loadingView = view.findViewById<View>(R.id.loading)
            val errorView = view.findViewById<View>(R.id.error)

            val message = item as Message

            // The retry listener is set on every bind so it captures the message this recycled row
            // now shows. It switches the row to sending locally and passes the message to
            // sendMessage again.
            errorView.setOnClickListener {
                message.status = MessageStatus.SENDING
                it.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
                sendMessage(message)
            }

            when (message.status) {
                MessageStatus.NORMAL -> loadingView.visibility = View.GONE
                MessageStatus.SENDING -> loadingView.visibility = View.VISIBLE
                MessageStatus.ERROR -> {
                    loadingView.visibility = View.GONE
                    errorView.visibility = View.VISIBLE
                    // Returning here keeps the final line from hiding the retry mark.
                    return
                }
                else -> loadingView.visibility = View.GONE
            }

            // Reached for every status except ERROR.
            errorView.visibility = View.GONE
        }

        /**
         * Shows a received text body; it is open so the outgoing holder can reuse its text
         * binding.
         */
        private open inner class TextViewHolder(view: View) : TipAdapter.ItemHolder<Any>(view) {

            private val textView = view.findViewById<TextView>(R.id.text)

            override fun bind(item: Any?, position: Int) {
                if (item == null) return

                val body = (item as Message).body

                val textBody = body as MessageText

                textView.text = textBody.text

                bindAvatar(false, itemView)
            }

        }

        private inner class MineTextViewHolder(view: View) : TextViewHolder(view) {
            override fun bind(item: Any?, position: Int) {
                if (item == null) return

                val message = item as Message

                // The parent binds the received avatar first, and the call below then replaces it
                // with the user's own, so this order must stay.
                super.bind(item, position)

                bindAvatar(true, itemView)

                bindStatus(itemView, item)
            }

        }

        /**
         * Outgoing voice row; besides playback it shows the send status.
         */
        private inner class MineAudioViewHolder(view: View) : TipAdapter.ItemHolder<Any>(view) {

            private val voicePlayer = view.findViewById<VoiceSpeakerViewOpposite>(R.id.voice_player)

            private val secondsText = view.findViewById<TextView>(R.id.seconds)

            override fun bind(item: Any?, position: Int) {
                if (item == null) return

                val body = (item as Message).body
                val audioBody = body as MessageAudio

                voicePlayer.audioSrc = audioBody.audioUrl
                // position is captured at bind time. Starting playback makes this row the selected
                // one, which notifies the previously selected row so it can stop.
                voicePlayer.onStartPlaying = {
                    setSelectedPosition(position)
                }

                bindAvatar(true, itemView)

                bindStatus(itemView, item)

                // Example: 7 seconds shows as 7 followed by two apostrophes.
                secondsText.text = audioBody.audioSeconds.toString() + "''"
            }


            /**
             * Handles the payload sent by setSelectedPosition. A true first payload means another
             * row took over playback, so a player still running here is released.
             */
            override fun bind(item: Any?, position: Int, payloads: List<Any?>) {
                super.bind(item, position, payloads)

                if (payloads[0] as Boolean) {
                    if (voicePlayer.isPlaying) {
                        voicePlayer.release()
                    }
                }

            }
        }

        /**
         * Incoming voice row; it uses the same playback wiring as the outgoing row but has no
         * status mark.
         */
        private inner class AudioViewHolder(view: View) : TipAdapter.ItemHolder<Any>(view) {

            private val voicePlayer = view.findViewById<VoiceSpeakerView>(R.id.voice_player)

            private val secondsText = view.findViewById<TextView>(R.id.seconds)

            override fun bind(item: Any?, position: Int) {
                if (item == null) return

                val body = (item as Message).body
                val audioBody = body as MessageAudio


                voicePlayer.audioSrc = audioBody.audioUrl
                voicePlayer.onStartPlaying = {
                    setSelectedPosition(position)
                }

                bindAvatar(false, itemView)

                secondsText.text = audioBody.audioSeconds.toString() + "''"
            }


            override fun bind(item: Any?, position: Int, payloads: List<Any?>) {
                super.bind(item, position, payloads)

                if (payloads[0] as Boolean) {
                    if (voicePlayer.isPlaying) {
                        voicePlayer.release()
                    }
                }

            }
        }

        /**
         * Shows the thumbnail and keeps the whole MessageImage in the view tag for
         * imageClickListener.
         */
        private open inner class ImageViewHolder(view: View) : TipAdapter.ItemHolder<Any>(view) {

            private val imageView = view.findViewById<SimpleDraweeView>(R.id.image)

            override fun bind(item: Any?, position: Int) {
                if (item == null) return

                val body = (item as Message).body

                val imgBody = body as MessageImage

                bindAvatar(false, itemView)

                imageView.setImageURI(imgBody.imgThumbnailUrl)
                // imageClickListener reads this tag to find out which image was tapped.
                imageView.tag = imgBody
                imageView.setOnClickListener(imageClickListener)
            }

        }

        /**
         * Binds the image and the received avatar through super, then swaps in the user's avatar
         * and adds the send status.
         */
        private inner class MineImageViewHolder(view: View) : ImageViewHolder(view) {
            override fun bind(item: Any?, position: Int) {
                if (item == null) return

                super.bind(item, position)

                bindAvatar(true, itemView)

                bindStatus(itemView, item)
            }

        }

        private inner class DateViewHolder(view: View) : TipAdapter.ItemHolder<Any>(view) {

            /**
             * The root view of item_chat_date is itself the TextView.
             */
            private val timeText = view as TextView

            override fun bind(item: Any?, position: Int) {
                if (item == null) return

                val time = item as Date

                // Formats the Date's millisecond value through FileTimeUtils.formatRelativeTime.
                timeText.text = FileTimeUtils.formatRelativeTime(time.time)
            }

        }

        /**
         * Opens ImageViewerActivity over every image message in the loaded items, starting at the
         * tapped one.
         */
        private val imageClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                val imgBody = v.tag as MessageImage

                val urlList = ArrayList<String>()

                val imgList = ArrayList<Any>()
                for (i in items) {
                    if (i is Message) {
                        val body = i.body
                        if (body.kind == MessageKind.IMAGE) {
                            imgList.add(i)
                        }
                    }
                }

                // Reverses the adapter order. Example: items [image C, text, image B, image A]
                // give urlList [A, B, C], and tapping C starts at 2.
                for (i in imgList.reversed()) {
                    val message = i as Message
                    urlList.add((message.body as MessageImage).imgUrl)
                }

                // indexOf returns the first match, so with a repeated URL the viewer opens at the
                // earlier entry in urlList; a URL with no match gives -1.
                val start = urlList.indexOf(imgBody.imgUrl)

                val i = Intent(context, ImageViewerActivity::class.java)
                i.putExtra("arg_position", start)
                i.putExtra("arg_url_list", urlList as Serializable)
                context.startActivity(i)
            }

        }
    }


    /**
     * Manages the emoji and function panels around the editor; created in initialize.
     */
    private lateinit var emojiKeyboard: EmojiKeyboard

    private lateinit var editor: EditText

    /**
     * Press-and-hold record label that takes the editor's place in voice mode.
     */
    private lateinit var recorderText: TextView

    /**
     * Overlay shown while recording; it holds the cancel hint.
     */
    private lateinit var recorderDialog: View

    /**
     * True while the record label is shown instead of the editor; changed only through
     * setVoiceMode.
     */
    private var voiceMode = false

    /**
     * Adapter index of the audio row whose playback last started, or -1 when there is none.
     */
    private var selectedPosition = -1

    /**
     * Only the previously selected row is notified, with payload true, so its audio holder
     * releases a running player; the new row is not rebound. Example: a move from 3 to 5 notifies
     * row 3.
     */
    private fun setSelectedPosition(pos: Int) {
        val old = selectedPosition

        if (old == pos) {
            return
        }

        selectedPosition = pos

        if (old >= 0) {
            chatAdapter.notifyItemChanged(old, true)
        }
    }

    /**
     * Swaps the editor for the record label and the sound icon for a keyboard icon; a call with
     * the current mode does nothing.
     */
    private fun setVoiceMode(voice: Boolean) {
        if (voiceMode == voice) return

        voiceMode = voice

        editor.visibility = if (voice) View.GONE else View.VISIBLE
        recorderText.visibility = if (voice) View.VISIBLE else View.GONE

        (findView(R.id.sound)!! as ImageView)
                .setImageResource(if (voice) R.drawable.ic_keyboard_black_24dp else R.drawable.ic_circle_sound)
    }

    /**
     * Start of the current take in milliseconds, read back through getLastId by finishRecording.
     */
    private var startTime: Long = 0

    /**
     * One fixed temporary output path, reused for every take.
     */
    private val audioFile = AppDirs.INSTANCE.getTmpFile("audio.m4a")
    /**
     * Null when no recorder is open, or after prepare or start failed.
     */
    private var recorder: MediaRecorder? = null

    /**
     * 要使用音频文件,必须等到读写完结束才可以,但是录制文件结束信号,发生在用户
     * 停止录制之后,当有时候文件读写结束,但是用户还在按住录制按钮时,并没有启动
     * 音频文件读写,所以当要读文件时,必须先收到writer finished以及用户手指离开
     * 录制按钮的事件,才能读取录制文件.
     */
    @Volatile
    private var recordAccepted = false

    @Volatile
    private var fileReady = false

    /**
     * On CLOSE_WRITE it stops watching and posts a block to the UI handler. That block sends the
     * take only if the release was already accepted; otherwise finishRecording sends it later.
     * Whichever of the two steps comes second finds both flags set.
     */
    private val recordObserver = object : FileObserver(audioFile.absolutePath) {
        override fun onEvent(event: Int, path: String?) {
            if (event == FileObserver.CLOSE_WRITE) {
                stopWatching()

                ComponentLocator.getUiHandler().post {
                    fileReady = true

                    if (recordAccepted) {
                        presenter.sendMessage(System.currentTimeMillis().toString())
                    }
                }
            }
        }
    }

    /**
     * Replaces the value getLastId returns, which finishRecording measures the take length
     * against.
     */
    fun setStartTime(lastTimeSeconds: Long) {
        this.startTime = lastTimeSeconds
    }

    /**
     * A take under 1000 ms, measured from getLastId, is stopped and dropped with a toast.
     * recordAccepted stays false, so the file-close event does not send it either. Example: a
     * release 600 ms after the press is rejected.
     */
    private fun finishRecording() {
        val current = System.currentTimeMillis()
        if (current - getLastId() < 1000) {
            toast("录音时间过短", 0)
            stopRecorder()
            return
        }

        // Set before stopping so that the close event the stop triggers finds the take accepted.
        recordAccepted = true

        stopRecorder()

        // If the close event was already handled, this is the second step and sends the take;
        // otherwise the observer's posted block sends it.
        if (fileReady) {
            presenter.sendMessage(System.currentTimeMillis().toString())
        }
    }

    /**
     * Marks every loaded message whose currentTimeMillis equals the timestamp as NORMAL and
     * rebinds it, which hides its spinner.
     */
    override fun onMessageRead(timestamp: Long) {
        onSendState(false)

        chatAdapter.items.forEachIndexed { i, any ->
            if (any is Message) {
                if (any.currentTimeMillis == timestamp) {
                    any.status = MessageStatus.NORMAL
                    chatAdapter.notifyItemChanged(i)
                }
            }
        }

    }

    /**
     * Uses the same match as onMessageRead but sets ERROR, so bindStatus shows the retry mark.
     */
    override fun onMessageDeleted(timestamp: Long) {
        onSendState(false)

        chatAdapter.items.forEachIndexed { i, any ->
            if (any is Message) {
                if (any.currentTimeMillis == timestamp) {
                    any.status = MessageStatus.ERROR
                    chatAdapter.notifyItemChanged(i)
                }
            }
        }
    }


    /**
     * Builds the message, inserts it as the bottom row at index 0 and scrolls with scrollToTop.
     */
    override fun createMessage(local: Boolean, body: MessageBody, currentTimeMillis: Long, status: Int): Message {
        val message = createMessage2(local, body, currentTimeMillis, status)

        chatAdapter.insertItem(0, message)

        recycler.scrollToTop()

        // Inserting at index 0 pushes every row down by one, so the selected audio index moves
        // from sp to sp + 1 to follow its row.
        var sp = selectedPosition

        if (sp >= 0) {
            sp++
            setSelectedPosition(sp)
        }

        return message
    }

    /**
     * 和@createMessage区别在于这里只创建实例，不会添加到列表
     */
    private fun createMessage2(local: Boolean, body: MessageBody, currentTimeMillis: Long, status: Int): Message {
        // The time string is left empty; rows are matched later by currentTimeMillis instead.
        val message = Message(body, "", local)

        message.status = status

        message.currentTimeMillis = currentTimeMillis

        return message
    }

    /**
     * Hands the message and its currentTimeMillis to presenter.markRead; used for first sends and
     * for retries from bindStatus.
     */
    private fun sendMessage(message: Message) {
        presenter.markRead(message, message.currentTimeMillis)
    }

    /**
     * The send button is enabled only for non-blank text. The editor is cleared only after the
     * message has been inserted and handed on.
     */
    private fun sendText() {
        val body = MessageText()
        body.text = editor.text.toString()

        val message = createMessage(true, body, System.currentTimeMillis(), MessageStatus.SENDING)

        sendMessage(message)

        editor.clearText()
    }

    /**
     * Deleting and recreating the output file gives each take an empty existing file for the
     * observer to watch.
     */
    private fun prepareRecorder() {
        audioFile.delete()

        audioFile.createNewFile()

        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            setOutputFile(audioFile.absolutePath)
            // When the 10 s limit is reached, the info listener stops the recorder. That closes
            // the file and fires the observer before the finger is lifted.
            setMaxDuration(1000 * 10) // 10s
            setOnInfoListener { _, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecorder()
                }
            }
        }
    }

    /**
     * If prepare or start fails, the recorder is released and set to null, so later calls through
     * recorder? do nothing.
     */
    private fun startRecorder() {
        try {
            recorder?.prepare()
            recorder?.start()
        } catch (e: Throwable) {
            recorder?.release()
            recorder = null
        }
    }

    /**
     * A failing stop or release is only logged.
     */
    private fun stopRecorder() {
        try {
            recorder?.stop()
            recorder?.release()
            recorder = null
        } catch (e: Exception) {
            Logger2.error(null, "stop recorder failed")
        }
    }

    /**
     * The observer starts watching before the recorder runs, so it is in place before the file can
     * be closed.
     */
    private fun startRecording() {
        prepareRecorder()

        // A new take is neither accepted nor written yet.
        recordAccepted = false
        fileReady = false

        recordObserver.startWatching()

        startRecorder()

        // startTime is taken after start, so the 1000 ms check in finishRecording measures from
        // here.
        startTime = System.currentTimeMillis()
    }

    /**
     * Outside the cancel zone the hint shows the slide-to-cancel text; inside it the hint is
     * selected and shows the release-to-cancel text.
     */
    private fun updateRecorderHint(outside: Boolean) {
        val hint = recorderDialog.findViewById<TextView>(R.id.hint)

        hint.isSelected = outside
        val id = if (outside) R.string.release_to_cancel_send else R.string.slip_to_cancel_send

        hint.text = hint.resources.getString(id)
    }

    /**
     * A press starts a take and a release or cancel ends it; the finger's y offset relative to the
     * label decides whether the take is kept.
     */
    private inner class RecordTouchListener(private val recorder: TextView) : View.OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startRecording()

                    // The label text switches to its recording state.
                    recorder.text = "松开 结束"

                    recorder.background = AnimationLoader.load(context, R.drawable.bg_chat_recorder)

                    recorderDialog.visibility = View.VISIBLE

                    updateRecorderHint(false)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    recorder.text = "按住 说话"

                    recorder.background = AnimationLoader.load(context, R.drawable.bg_chat_input)
                    recorderDialog.visibility = View.GONE

                    // event.y is relative to the label, so a negative value means above its top
                    // edge. Example: a release at y = -40 finishes the take; at y = -150
                    // finishRecording is not called.
                    if (event.y > -100) {
                        finishRecording()
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Dragging more than 100 px above the label switches the hint to its cancel
                    // state.
                    updateRecorderHint(event.y < -100)
                }

            }
            // Returning true keeps the label receiving the move and up events of the gesture.
            return true
        }

    }

    /**
     * Delegates back handling to emojiKeyboard and returns its result.
     */
    override fun handleBackPress(): Boolean {
        return emojiKeyboard.handleBackPress()
    }

    /**
     * chatAdapter must exist before it is set on the recycler, and context must be an Activity for
     * EmojiKeyboard.
     */
    override fun initialize() {
        chatAdapter = ChatAdapter()

        recycler = findView(R.id.list)!! as RecyclerView
        // reverseLayout true puts index 0 at the bottom, where new messages are inserted.
        recycler.layoutManager = ChatLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        recycler.adapter = chatAdapter

        prepareRecorder()

        recorderDialog = findView(R.id.recorder_hint)!!


        sendButton = findView(R.id.send)!!
        sendButton.setOnClickListener(this)


        editor = findView(R.id.editor)!! as EditText

        // The initial enabled state follows the same non-blank rule as the watcher below.
        sendButton.isEnabled = editor.text.isNotEmpty() && !editor.text.isBlank()

        editor.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                sendButton.isEnabled = !editor.text.isNullOrBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        recorderText = findView(R.id.recorder)!! as TextView
        recorderText.setOnTouchListener(RecordTouchListener(recorderText))


        val activity = context as Activity
        val panel = findView(R.id.panel)!!
        val more = findView(R.id.more)!!

        emojiKeyboard = EmojiKeyboard(activity, editor, panel, more, recycler)
        emojiKeyboard.setPanelListener(object : EmojiKeyboard.PanelListener {
            override fun onShowFunctionPanel() {
                Logger2.log(null, "onShowFunctionPanel")
            }

            override fun onHideFunctionPanel() {
                Logger2.log(null, "onHideFunctionPanel")
                // Closing the function panel always returns the bar to text input.
                setVoiceMode(false)
            }

        })

        // Entering voice mode hides the panel; leaving it closes both the keyboard and the emoji
        // panel.
        findView(R.id.sound)!!.setOnClickListener {
            setVoiceMode(!voiceMode)

            if (voiceMode) {
                emojiKeyboard.hidePanel()
            } else {
                emojiKeyboard.setKeyboardVisible(false)
                emojiKeyboard.setEmojiVisible(false)
            }
        }

        findView(R.id.album)!!.setOnClickListener {
            FileTimeUtils.openAlbum(context)
        }

        findView(R.id.camera)!!.setOnClickListener {
            // The camera is given a Uri for one fixed temporary screenshot.png.
            val screenshot = AppDirs.INSTANCE.getTmpFile("screenshot.png")

            FileTimeUtils.openCamera(context, Uri.fromFile(screenshot))
        }
    }

    override fun getLayoutId() = R.layout.activity_chat

    override fun getToolbarId() = R.id.toolbar

    /**
     * Returns the current take's start time, which finishRecording uses for its length check.
     */
    override fun getLastId(): Long {
        return startTime
    }

    /**
     * Enabled only while the editor holds non-blank text.
     */
    private lateinit var sendButton: View

    /**
     * Own rows use the app user's avatar. Other rows use the teacher's avatar, or a default chosen
     * from the teacher id when that avatar is empty. presenter.getTeacher() must be non-null for
     * every row, own rows included.
     */
    private fun bindAvatar(local: Boolean, itemView: View) {

        val avatar = itemView.findViewById<SimpleDraweeView>(R.id.avatar)

        val teacher = presenter.getTeacher()!!
        val avatarUrl = teacher.avatar

        if (local) {
            val currentUser = UserDaoProvider.getUserDao().getAppUser()
            avatar.setImageURI(currentUser?.avatar)
        } else {
            if (avatarUrl.isNullOrEmpty()) {
                val teacher = presenter.getTeacher()!!
                // Example: id 1234 gives last digit 4, which picks default_header_5.
                val defId = teacher.id.toString().takeLast(1).toInt()
                avatar.setImageResource(defaultHeaders[defId])
            } else {
                avatar.setImageURI(avatarUrl)
            }
        }

    }


    override fun onSendState(sending: Boolean) {
        loading = sending

    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.send -> {
                sendText()
            }
        }
    }

    override fun refresh() {
        chatAdapter.reload(false)
    }

    companion object {
        /**
         * View type ids returned by getDataType and switched on in createDataHolder.
         */
        private const val TYPE_DATE = 8
        private const val TYPE_TEXT = 2
        private const val TYPE_TEXT_MINE = 3
        private const val TYPE_AUDIO = 4
        private const val TYPE_AUDIO_MINE = 5
        private const val TYPE_IMAGE = 6
        private const val TYPE_IMAGE_MINE = 7

        /**
         * Minute precision, so two times in the same minute parse to the same Date.
         */
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.CHINA)

        /**
         * 每隔多少分钟显示一次相对时间
         */
        var groupIntervalMinutes = 5
            private set

        /**
         * Indexed by the last digit of the teacher id in bindAvatar, so only indices 0 to 9 of
         * these fifteen are used.
         */
        val defaultHeaders = arrayListOf<Int>(
                R.mipmap.default_header_1,
                R.mipmap.default_header_2,
                R.mipmap.default_header_3,
                R.mipmap.default_header_4,
                R.mipmap.default_header_5,
                R.mipmap.default_header_6,
                R.mipmap.default_header_7,
                R.mipmap.default_header_8,
                R.mipmap.default_header_9,
                R.mipmap.default_header_10,
                R.mipmap.default_header_11,
                R.mipmap.default_header_12,
                R.mipmap.default_header_13,
                R.mipmap.default_header_14,
                R.mipmap.default_header_15
        )
    }
}
