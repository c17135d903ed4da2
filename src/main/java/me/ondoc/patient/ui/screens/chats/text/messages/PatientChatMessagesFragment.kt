/*
 * Shows the messages of one chat room and passes user actions to a ChatMessagesPresenter, whose
 * delegates load the list, send text and files, report typing, block or unblock the chat and
 * manage room details. onCreate reads the room id from the arguments, points the presenter at that
 * room and builds the broadcast filter. onStart registers socketReceiver with that filter and
 * onStop unregisters it, so socket pings, connection events, read receipts and room actions arrive
 * only while the screen is started. The refresh indicator and the typing indicator are driven by
 * delayed runnables on the UI handler. onResume and onPause write the active chat id to key-value
 * storage and start or stop the shared ping loop.
 */
package me.ondoc.patient.ui.screens.chats.text.messages

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import analytics.Analytics
import auth.flow.LogoutView
import app.authflow.ListViewFragment
import bindings.bindView
import chat.ChatMessagesLoader
import chat.ChatPresenterHolder
import chat.ChatRoomActions
import chat.ExaminationDetailsPresenter
import app.fragment.base.BaseFeedbackActivity
import common.openFileWithChooser
import app.files.fileProviderAuthority
import data.ListDataSource
import di.ComponentsHolder
import dialogs.DialogListener
import dialogs.MessageDialog
import membership.EmcMembershipStatus
import extensions.addTextWatcher
import extensions.copyToClipboard
import snackbars.applyStyle
import app.android.ext.closeScreen
import app.android.ext.invalidateOptionsMenu
import app.android.ext.setTitleRes
import app.android.ext.setTitleText
import io.realm.Realm
import java.io.File
import logging.Loggable
import logging.Logger
import logging.e
import me.ondoc.data.models.ChatMessageModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.FileUploadTarget
import me.ondoc.data.models.NewChatMessageNotificationModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.chats.text.settings.PatientChatRoomSettingsActivity
import app.attachments2.AttachmentPickerView
import app.attachments2.DownloadCallbacks
import app.attachments2.FileDownloader
import app.attachments2.ImageResultCallbacks
import chat.list.ChatCallbacks
import chat.list.MessageListAdapter
import chat.list.MessageOptionsCallbacks
import chat.list.MessageOptionsDialog
import app.navigation2.Navigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import prefs.KeyValueStorage
import presentation.ChatMessagesPresenter
import rooms.RoomEventsListener
import sockets.ChatIdProvider
import files.FileSource
import files.FileSourceDialog
import files.FileSourceListener
import storage.AppFiles
import style.SwipeRefreshStyler
import tracking.AnalyticsTracker
import uploads.FileUploadListener
import user.UserLoggedIdStore
import viewmodel.ChatRoomViewModel
import views.setVisible
import views.textString
import views.updateMargin
import app.R as AppR
import chats.R as ChatsR
import core.R as CoreR
import design.R as DesignR
import uikit.R as UiKitR

/**
 * The blocked flag gates every input path: while isBlocked is true, tapping the attachment button,
 * tapping or focusing the text field, and pressing send all show the unblock confirmation instead
 * of acting.
 */
class PatientChatMessagesFragment : ListViewFragment<ChatMessageModel, Long, MessageListAdapter>(), ChatPresenterHolder, ChatRoomActions,
        RoomEventsListener, ExaminationDetailsPresenter, ChatMessagesLoader, FileUploadListener, LogoutView, ChatCallbacks,
        DialogListener, View.OnClickListener, View.OnFocusChangeListener, FileSourceListener, ImageResultCallbacks,
        MessageOptionsCallbacks, SwipyRefreshLayout.OnRefreshListener, DownloadCallbacks {

    /**
     * onCreate copies its membership status into emcMembershipStatus, and createAdapter passes
     * that copy to the adapter.
     */
    private val chatRoomViewModel: ChatRoomViewModel by viewModel()

    private val chatIdProvider: ChatIdProvider by inject()

    /**
     * Assigned in initPresenter; onPause and onResume write to it, so initPresenter must have run
     * before either is called.
     */
    private lateinit var chest: KeyValueStorage

    private val analyticsTracker: AnalyticsTracker by inject()

    private val destinationRouter: Navigator<Destination> by inject(Destination.qualifier())

    private val userLoggedIdStore: UserLoggedIdStore by inject()

    /**
     * Lazy because requireContext throws before the fragment is attached; the Lazy itself is
     * handed to the picker so the directory is resolved only on first use.
     */
    private val chatImagesDir: Lazy<File> = lazy { AppFiles.getDirectory(requireContext(), "chat_images") }

    /**
     * Built when the fragment is constructed, with the fragment as both host and result callbacks;
     * its state is saved and restored through the instance bundle and it is destroyed together
     * with the view.
     */
    private val mediaPickerHelper: AttachmentPickerView = get {
        parametersOf(AttachmentPickerView.Args(this, chatImagesDir, this))
    }

    /**
     * Lazy so that activity is read at first download, not at construction, when it is still null.
     */
    private val fileSaver: FileDownloader by lazy {
        FileDownloader(AppR.string.app_name, activity, this)
    }

    private val broadcastManager: LocalBroadcastManager by lazy {
        LocalBroadcastManager.getInstance(requireContext())
    }

    val refreshyLayout by bindView<SwipyRefreshLayout>(ChatsR.id.fcm_container_refresh)
    val attachmentButton by bindView<ImageButton>(ChatsR.id.fcm_btn_add_attachment)
    val sendButton by bindView<ImageButton>(ChatsR.id.fcm_btn_send)
    val messageEditText by bindView<EditText>(ChatsR.id.fcm_et_message)
    val sendMessageContainer by bindView<View>(ChatsR.id.fcm_container_message)
    /**
     * Bound from the empty-state layout by the platform ids text1 and icon; updateEmptyState fills
     * them by room type.
     */
    val emptyText by bindView<TextView>(android.R.id.text1)
    val emptyImage by bindView<ImageView>(android.R.id.icon)
    private val titleRes: Int = CoreR.string.messages
    private val emptyViewRes: Int = UiKitR.layout.empty_view_basic
    /**
     * Set only in onRoomTypeChanged; showConfirmUnblockDialog and updateEmptyState read it and
     * throw UninitializedPropertyAccessException if they run before the room type has arrived.
     */
    private lateinit var roomType: String
    override val logEnabled: Boolean = true

    private var emcMembershipStatus: EmcMembershipStatus = EmcMembershipStatus.Missed
    /**
     * Only written to and read from the saved instance state in this class; it defaults to empty
     * when nothing was saved.
     */
    private var socketStartId = ""
    override lateinit var presenter: ChatMessagesPresenter
    /**
     * Read by onCreateOptionsMenu; setSettingsEnabled changes it and invalidates the menu so the
     * settings item appears or disappears.
     */
    private var hasSettingsMenu = true
    /**
     * Latches: once a room update reports it is no longer in progress, this stays true and keeps
     * the options menu enabled, including after recreation.
     */
    private var isRoomUpdateFinished = false
    private var isBlocked = false
    private var isAnonymous = true
    /**
     * Room-specific action obtained from chatIdProvider in subscribeToRoomEvents; empty until
     * then.
     */
    private var roomActionFilter = ""
    /**
     * The name and URI of the last downloaded file are kept so shareDownloadedFile can use them,
     * and they are saved across recreation.
     */
    private var pendingFileName: String? = null
    private var pendingFileUri: String? = null
    /**
     * Actual progress state; the swipe indicator follows it only after the delay in
     * setProgressVisible.
     */
    private var refreshing = false
    /**
     * Null until subscribeToRoomEvents runs; onStart and onChatRoomChanged register the receiver
     * only when it is set.
     */
    private var broadcastFilter: IntentFilter? = null
    private val socketReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // A ping is answered by broadcasting the disconnect action from chatIdProvider.
                ACTION_PING -> {
                    if (logEnabled) {
                        Logger.d(loggerTag, "Ping received")
                    }
                    broadcastManager.sendBroadcast(chatIdProvider.getDisconnectAction())
                }
                // A new socket connection reloads the list with false, while the top-edge swipe in
                // onRefresh calls the same loader with true.
                ACTION_SOCKET_CONNECTED -> presenter.chatMessageListDelegate.loadData(false)
                ACTION_MESSAGE_READ -> presenter.chatMessageListDelegate.onMessagesRead(chatIdProvider.read(intent))
                // This branch uses a runtime value, so when compares it after the three constant
                // actions; an action equal to one of those constants never reaches here.
                roomActionFilter -> presenter.chatMessagesTypingDelegate.onStatusReceived(chatIdProvider.action(intent))
            }
        }
    }
    /**
     * Touches the layout only when its indicator differs from isProgressVisible, which avoids
     * restarting the spinner animation.
     */
    private val refreshIndicatorRunnable = Runnable {
        if (refreshyLayout.isRefreshing != isProgressVisible()) {
            refreshyLayout.isRefreshing = isProgressVisible()
        }
    }
    // Scrolls back to the newest messages whenever the layout gets shorter
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        if (bottom - oldBottom < 0) {
            // For example, if bottom drops from 1800 to 1000, the difference is -800 and the list
            // scrolls; a growing layout gives a positive difference and is ignored.
            scrollToStart()
        }
    }
    /**
     * Posted by onTyping and removed again whenever a new typing event arrives.
     */
    private val hideTypingRunnable = Runnable { clearTyping() }

    override fun getLayoutRes(): Int = ChatsR.layout.fragment_chat_messages

    /**
     * reverseLayout is true, so the first adapter item is laid out at the bottom of the screen.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return object : LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true), Loggable {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                // An IndexOutOfBoundsException during layout is logged and swallowed instead of
                // crashing the screen; that layout pass is skipped.
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: IndexOutOfBoundsException) {
                    Logger.e(loggerTag, e, "Error occurred: ${e.message}")
                }
            }

            override val logEnabled = true
        }
    }

    override fun createItemDecorations(): List<RecyclerView.ItemDecoration> = listOf<RecyclerView.ItemDecoration>()

    /**
     * The base list fragment reads its items through the presenter's list delegate, so presenter
     * must already be assigned whenever the base class asks for this.
     */
    override val dataSource: ListDataSource<ChatMessageModel, *> get() = presenter.chatMessageListDelegate

    override fun onClick(v: View) {
        when (v.id) {
            ChatsR.id.fcm_btn_add_attachment -> {
                if (isBlocked) {
                    showConfirmUnblockDialog()
                } else {
                    showAttachmentSourceDialog()
                }
            }
            ChatsR.id.fcm_et_message -> {
                when {
                    isBlocked -> showConfirmUnblockDialog()
                }
            }
            ChatsR.id.fcm_btn_send -> {
                when {
                    // also runs after sendPlainText returns; clearing the field fires the first
                    // text watcher with empty text, which disables the send button again.
                    !isBlocked -> presenter.chatMessagesSenderDelegate.sendPlainText(messageEditText.textString()).also {
                        messageEditText.setText(null)
                    }
                    else -> showConfirmUnblockDialog()
                }
            }
        }
    }

    fun initViews() {
        //Setup refresh
        SwipeRefreshStyler.setup(refreshyLayout)
        refreshyLayout.setOnRefreshListener(this)
    }

    /**
     * The picker gets the result first and returns true when it consumed it; only unconsumed
     * results reach the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!mediaPickerHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle gives -1, while a bundle without the key gives 0, the Bundle
        // default. The user id is stored only when it is positive.
        val roomId = arguments?.getLong(EXTRA_CHAT_ID) ?: -1L
        (arguments?.getLong(EXTRA_USER_ID) ?: -1L).takeIf { it > 0 }?.let { userLoggedIdStore.setUserLoggedId(it) }

        if (logEnabled) {
            Logger.d(loggerTag, "Showing messages for room $roomId")
        }

        // presenter must already be assigned by initPresenter here. subscribeToRoomEvents only
        // builds the filter; registration waits for onStart.
        presenter.setChatRoom(roomId)
        subscribeToRoomEvents(roomId)

        // The cached status is taken first, then a fetch is started; a result that arrives later
        // does not change emcMembershipStatus through this code.
        chatRoomViewModel.run {
            emcMembershipStatus = getMini()
            fetchEmcStatus()
        }

        // savedInstanceState is null on first creation, so these fields keep their defaults then.
        mediaPickerHelper.restoreState(savedInstanceState)
        savedInstanceState?.let { bundle ->
            isRoomUpdateFinished = bundle.getBoolean(ROOM_UPDATE_FINISHED_OUT_STATE)
            // The options menu is enabled at once only when a finished room update was saved;
            // otherwise onRoomUpdateProgress enables it later.
            setHasOptionsMenu(isRoomUpdateFinished)

            pendingFileName = bundle.getString(FILE_NAME_OUT_STATE)
            pendingFileUri = bundle.getString(FILE_URI_OUT_STATE)
            socketStartId = bundle.getString(SOCKETS_START_ID_OUT_STATE) ?: ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These bindings need the view: bindMessageInput uses viewLifecycleOwner, which is only
        // available once the view exists.
        initViews()
        bindMessageInput()
        attachmentButton.setOnClickListener(this)
        messageEditText.setOnClickListener(this)
        messageEditText.onFocusChangeListener = this
        sendButton.setOnClickListener(this)
        // Looks up the same message container as sendMessageContainer, but by id on the new view,
        // so a missing view is skipped.
        view.findViewById<View>(ChatsR.id.fcm_container_message)?.updateMargin(CoreR.dimen.margin_half)
        view.addOnLayoutChangeListener(layoutChangeListener)
        // The source argument may be absent, in which case null is logged as the value.
        Analytics.logEvent("Chat screen view", mapOf("source" to arguments?.getString("source")))
    }

    override fun getTitleRes(): Int = titleRes

    /**
     * Every call cancels the pending indicator update and posts a new one 512 ms later. If true
     * and then false arrive 200 ms apart, the runnable sees false, which already matches the
     * layout, so the spinner never shows.
     */
    override fun setProgressVisible(value: Boolean) {
        refreshing = value

        getUiHandler().run {
            removeCallbacks(refreshIndicatorRunnable)
            postDelayed(refreshIndicatorRunnable, 512)
        }
    }

    override fun openChatSettings(roomId: Long) = PatientChatRoomSettingsActivity.start(requireActivity(), roomId)

    private fun showAttachmentSourceDialog() {
        FileSourceDialog().show(childFragmentManager, "attachment_source_dialog_fragment_tag")
    }

    override fun onFileSourceSelected(source: FileSource) {
        when (source) {
            FileSource.PHOTO -> mediaPickerHelper.requestCameraPermission()
            FileSource.FILES -> mediaPickerHelper.pickDocument()
        }
    }

    /**
     * A file-scheme URI is sent directly as a file; any other scheme, such as content, is copied
     * through the resolver into chatImagesDir by uploadSelectedImage.
     */
    override fun onImageCaptured(imageFileName: String, imageUri: Uri) {
        when (imageUri.scheme) {
            "file" -> {
                showMessage(CoreR.string.file_upload_started)
                val file = File(imageUri.path)
                presenter.chatMessagesSenderDelegate.sendFile(file)
            }
            else -> uploadSelectedImage(imageUri)
        }
    }

    /**
     * Unlike onImageCaptured, a file-scheme pick goes through the upload delegate with the chat
     * message target rather than the sender delegate.
     */
    override fun onImageSelected(fileName: String, fileUri: Uri) {
        when (fileUri.scheme) {
            "file" -> {
                showMessage(CoreR.string.file_upload_started)
                val file = File(fileUri.path)
                presenter.fileUploadDelegate.uploadFile(FileUploadTarget.CHAT_MESSAGE, file)
            }
            else -> uploadSelectedImage(fileUri)
        }
    }

    private fun uploadSelectedImage(imageUri: Uri) {
        showMessage(CoreR.string.file_upload_started)
        presenter.chatMessagesSenderDelegate.sendImage(chatImagesDir.value!!, imageUri, requireActivity().contentResolver)
    }


    /**
     * Same chain as onActivityResult: the picker handles its own request codes and returns true
     * when it did.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (!mediaPickerHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Sets both chest and presenter; the lifecycle methods above depend on both.
     */
    override fun initPresenter() {
        chest = ComponentsHolder.keyValueStorage()
        presenter = ChatMessagesPresenter(userLoggedIdStore, ComponentsHolder.usecases(), ComponentsHolder.processor())
    }

    /**
     * The settings item also needs setHasOptionsMenu(true), which comes from onCreate or
     * onRoomUpdateProgress.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        if (!hasSettingsMenu) return

        inflater.inflate(ChatsR.menu.settings, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ChatsR.id.action_settings -> {
                presenter.chatRoomDetailsDelegate.onRoomDetailsClick()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun setSettingsEnabled(isEnabled: Boolean) {
        hasSettingsMenu = isEnabled
        invalidateOptionsMenu()
    }

    /**
     * Unregistering here pairs with the registration in onStart.
     */
    override fun onStop() {
        broadcastManager.unregisterReceiver(socketReceiver)
        super.onStop()
    }

    override fun onStart() {
        super.onStart()

        if (broadcastFilter != null) {
            broadcastManager.registerReceiver(socketReceiver, broadcastFilter!!)
        }
        // Runs on every start, so notifications that arrived while the screen was stopped are
        // removed when it returns.
        clearChatNotifications()
    }

    override fun setAnonymous(isAnonymous: Boolean) {
        this.isAnonymous = isAnonymous
        invalidateOptionsMenu()
    }

    /**
     * Navigation to clinics and doctors is reported to the analytics tracker with the id.
     */
    override fun openClinic(clinicId: Long) {
        analyticsTracker.track(AnalyticsTracker.Action.OpenClinic(clinicId))
    }

    override fun openDoctor(doctorId: Long) {
        analyticsTracker.track(AnalyticsTracker.Action.OpenDoctor(doctorId))
    }

    override fun openPatient(patientId: Long) {
    }

    override fun onDownloadStarted(fileName: String) {
        showMessage(message = getString(CoreR.string.file_download_started, fileName))
    }

    /**
     * Copies the given text to the clipboard and confirms it with a message.
     */
    override fun onTextSent(text: String) {
        requireContext().copyToClipboard(text)
        showMessage(CoreR.string.text_copied_to_clipboard)
    }

    /**
     * setBlocked and onBlockChanged come through different callbacks but set the same flag.
     */
    override fun setBlocked(isBlocked: Boolean) {
        this.isBlocked = isBlocked
    }

    override fun onBlockChanged(isBlock: Boolean) {
        isBlocked = isBlock
    }

    /**
     * context is null once detached, and then the file is not opened; otherwise it is offered
     * through the FileProvider authority with a chooser.
     */
    override fun onDownloadComplete(destination: File) {
        context?.openFileWithChooser(
                destination,
                fileProviderAuthority(),
                CoreR.string.intent_chooser_title
        )
    }

    /**
     * Only the unblock confirmation is handled: the room is unblocked through the details
     * delegate, then the block status is set to false.
     */
    override fun onDialogResult(requestCode: Int) {
        if (requestCode == CODE_CONFIRM_UNBLOCK) {
            presenter.chatRoomDetailsDelegate.unblockChat()
            presenter.chatRoomBlockerDelegate.setChatBlockStatus(false)
        }
    }

    override fun onFileAdded(file: FileModel) {
        presenter.chatMessagesSenderDelegate.sendFileModel(file)
    }

    /**
     * Builds the filter with the three shared socket actions plus this room's action; callers
     * register the receiver themselves.
     */
    fun subscribeToRoomEvents(roomId: Long) {
        roomActionFilter = chatIdProvider.getConnectAction(roomId)

        broadcastFilter = IntentFilter().apply {
            addAction(ACTION_SOCKET_CONNECTED)
            addAction(ACTION_MESSAGE_READ)
            addAction(ACTION_PING)
            addAction(roomActionFilter)
        }
    }


    /**
     * Any error is shown first. For example, calls with true, false, true leave the flag false,
     * true, true, because it never resets.
     */
    override fun onRoomUpdateProgress(isInProgress: Boolean, error: Throwable?) {
        error?.let { showError(error = it) }
        isRoomUpdateFinished = isRoomUpdateFinished || !isInProgress

        if (isRoomUpdateFinished) {
            setHasOptionsMenu(true)
        }
    }

    override fun onError(error: Throwable) {
        showError(error = error)
    }

    /**
     * A null or empty name falls back to the generic messages title.
     */
    override fun setRoomName(name: String?) {
        if (!name.isNullOrEmpty()) {
            setTitleText(name)
        } else {
            setTitleRes(CoreR.string.messages)
        }
    }

    /**
     * Besides storing the type, this passes it to the adapter and refreshes the empty-state text
     * and image.
     */
    override fun onRoomTypeChanged(roomType: String) {
        this.roomType = roomType
        getAdapter()?.setRoomType(roomType)
        updateEmptyState()
    }

    override fun onFileUploadStateChanged(isInProgress: Boolean, error: Throwable?) {
        if (isInProgress) {
            showMessage(CoreR.string.file_upload_started)
        }
        error?.let { showError(error = it) }
    }

    /**
     * Write access alone decides whether the input is shown. The screen is left only when neither
     * read nor write is allowed: it closes itself inside a BaseFeedbackActivity and otherwise
     * navigates back.
     */
    override fun onPermissionsChanged(canWrite: Boolean, canRead: Boolean) {
        sendMessageContainer.setVisible(canWrite)

        if (canWrite || canRead) {
            return
        }

        showMessage(CoreR.string.access_denied_by_user)

        if (requireActivity() is BaseFeedbackActivity) {
            closeScreen()
        } else {
            destinationRouter.navigateBack()
        }
    }

    /**
     * Nothing is shown when the view is gone or the message is null or empty.
     */
    override fun showSnackbar(message: String?) {
        val view = view ?: return
        if (!message.isNullOrEmpty()) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                    .applyStyle()
                    .show()
        }
    }

    override fun getEmptyLayoutRes(): Int = emptyViewRes

    /**
     * The new id is written to the arguments, so onResume and clearChatNotifications use it. The
     * receiver is unregistered before the filter is rebuilt, so the previous room's action stops
     * being delivered.
     */
    override fun onChatRoomChanged(roomId: Long) {
        arguments?.putLong(EXTRA_CHAT_ID, roomId)

        presenter.setChatRoom(roomId)

        broadcastManager.unregisterReceiver(socketReceiver)

        subscribeToRoomEvents(roomId)

        if (broadcastFilter != null) {
            broadcastManager.registerReceiver(socketReceiver, broadcastFilter!!)
        }
    }

    override fun onMessagesSendProgress(isInProgress: Boolean, error: Throwable?) {
    }

    override fun openFileViewer(ids: LongArray, selectedId: Long) {
        analyticsTracker.track(AnalyticsTracker.Action.OpenFiles(selectedId, ids))
    }

    override fun onResendRequested(messageHash: String) {
        presenter.chatMessagesSenderDelegate.resendMessage(messageHash)
    }

    /**
     * Opens the message options dialog for that hash; its choices come back through
     * onResendRequested and onCopyRequested.
     */
    override fun onMessageHashTapped(messageHash: String) {
        MessageOptionsDialog.newInstance(messageHash).show(childFragmentManager, "failed_message_dialog_fragment_tag")
    }

    override fun onCopyRequested(messageHash: String) {
        presenter.chatMessagesSenderDelegate.copyMessage(messageHash)
    }

    /**
     * A swipe is ignored while a load is in progress. The bottom edge runs a full refresh and the
     * top edge asks the list delegate to load with true.
     */
    override fun onRefresh(direction: SwipyRefreshLayoutDirection) {
        if (isProgressVisible()) {
            return
        }

        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            refreshData()
        } else if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.chatMessageListDelegate.loadData(true)
        }
    }

    /**
     * Besides the base refresh, this reloads the room details and starts the shared ping loop.
     */
    override fun refreshData() {
        super.refreshData()
        presenter.chatRoomDetailsDelegate.refreshChatDetails()
        ComponentsHolder.pingLoop.start()
    }

    /**
     * Reports the flag, not the swipe layout's current state, which may still be waiting for the
     * delayed update.
     */
    override fun isProgressVisible(): Boolean {
        return refreshing
    }

    override fun onItemSelected(messageId: Long) {
        openMessage(messageId)
    }

    private fun openMessage(messageId: Long) {
        presenter.chatMessageListDelegate.onMessageClick(messageId)
    }

    /**
     * Uses emcMembershipStatus as read in onCreate.
     */
    override fun createAdapter(): MessageListAdapter {
        return MessageListAdapter(
                requireContext(),
                this,
                emcMembershipStatus
        )
    }

    /**
     * Each typing event restarts a 3000 ms timer. Three seconds with no new event runs
     * hideTypingRunnable, which clears the indicator through clearTyping.
     */
    override fun onTyping(name: String) {
        getUiHandler().run {
            removeCallbacks(hideTypingRunnable)
            // The typing name is shown before the new 3000 ms hide timer is posted.
            getAdapter()?.showTypingFrom(name)
            postDelayed(hideTypingRunnable, 3000)
        }
    }

    /**
     * The values are stored before sharing so they are also saved with the instance state.
     */
    override fun onFileDownloaded(fileName: String, fileUri: String) {
        pendingFileName = fileName
        pendingFileUri = fileUri

        shareDownloadedFile()
    }

    /**
     * Only gaining focus on the message field while blocked shows the confirmation; losing focus
     * does nothing.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when {
            v.id == ChatsR.id.fcm_et_message -> {
                if (hasFocus) {
                    when {
                        isBlocked -> showConfirmUnblockDialog()
                    }
                }
            }
        }
    }

    private fun clearTyping() {
        getAdapter()?.clearTyping()
    }

    /**
     * Both watchers are tied to the view lifecycle scope, so this must run after the view is
     * created. The first enables send only for non-empty text.
     */
    fun bindMessageInput() {
        messageEditText.addTextWatcher(viewLifecycleOwner.lifecycleScope, { text ->
            sendButton.isEnabled = text.isNotEmpty()
        })

        // The second watcher passes 250L and 1 to addTextWatcher and reports typing through the
        // typing delegate.
        messageEditText.addTextWatcher(viewLifecycleOwner.lifecycleScope, {
            presenter.chatMessagesTypingDelegate.sendTyping()
        }, 250L, 1)
    }

    /**
     * Does nothing without a pending URI. When no name is stored, the URI's last path segment is
     * used, so a URI ending in /files/report.pdf gives report.pdf.
     */
    fun shareDownloadedFile() {
        val uri = pendingFileUri?.toUri() ?: return

        fileSaver.startDownload(
                pendingFileName ?: uri.lastPathSegment!!,
                pendingFileUri!!,
                "\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f"
        )
    }

    private fun scrollToStart() {
        if (logEnabled) {
            Logger.d(loggerTag, "Scrolling to start")
        }

        // With the reversed layout, the start of the list is the bottom of the screen.
        getAdapter()?.moveToStart()
    }

    /**
     * The message depends on the room type, and any type other than doctor or clinic gets the
     * generic text; the answer returns through onDialogResult with CODE_CONFIRM_UNBLOCK.
     */
    fun showConfirmUnblockDialog() {
        val message = when (roomType) {
            "doctor" -> CoreR.string.message_dialog_confirm_doctor_chat_unblock
            "clinic" -> CoreR.string.message_dialog_confirm_clinic_chat_unblock
            else -> CoreR.string.message_dialog_confirm_chat_unblock
        }

        MessageDialog.newInstance(CODE_CONFIRM_UNBLOCK,
                CoreR.string.title_dialog_confirm_chat_unblock,
                message,
                CoreR.string.ok,
                CoreR.string.cancel
        ).show(childFragmentManager, TAG_CONFIRM_CHAT_UNBLOCK_DIALOG)
    }

    // Removes the stored new-message notifications of the open chat
    private fun clearChatNotifications() {
        // use closes the database instance after the transaction. If the id is missing, -2 is
        // passed, the same value onPause writes as the active chat.
        Realm.getDefaultInstance().use { realm ->

            realm.executeTransaction {
                NewChatMessageNotificationModel.clearByChatId(
                        realm, arguments?.getLong(EXTRA_CHAT_ID, -2L)
                        ?: -2L
                )
            }
        }

    }

    /**
     * Every room type other than doctor gets the clinic text and image.
     */
    fun updateEmptyState() {
        if (roomType == "doctor") {
            emptyText.text = getString(CoreR.string.empty_dialog_doctor_message)
            emptyImage.setImageResource(DesignR.drawable.ph_empty_doctor_chat)
        } else {
            emptyText.text = getString(CoreR.string.empty_dialog_clinic_message)
            emptyImage.setImageResource(DesignR.drawable.ph_empty_clinic_chat)
        }
    }

    override fun onPause() {
        // Replaces the active chat id written in onResume with -2 and stops the ping loop that
        // onResume started.
        chest.putLong(KEY_ACTIVE_CHAT, -2L)

        ComponentsHolder.pingLoop.stop()
        super.onPause()
    }


    override fun onDestroyView() {
        // The picker lives as long as the fragment but is destroyed with each view.
        mediaPickerHelper.destroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        ComponentsHolder.pingLoop.start()

        // Without arguments, -2 is written, the same value as in onPause.
        chest.putLong(KEY_ACTIVE_CHAT,
                arguments?.getLong(EXTRA_CHAT_ID, -2L)
                        ?: -2L)
    }

    /**
     * These keys match the reads in onCreate, and the picker stores its own state in the same
     * bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mediaPickerHelper.saveState(outState)
        outState.putBoolean(ROOM_UPDATE_FINISHED_OUT_STATE, isRoomUpdateFinished)
        outState.putString(FILE_NAME_OUT_STATE, pendingFileName)
        outState.putString(FILE_URI_OUT_STATE, pendingFileUri)
        outState.putString(SOCKETS_START_ID_OUT_STATE, socketStartId)
    }

    /**
     * Clears the room's unread state through the details delegate.
     */
    override fun onInputCleared() {
        presenter.chatRoomDetailsDelegate.clearUnread()
    }

    companion object {
        /**
         * The three socket action strings must match the actions broadcast by the socket side, or
         * socketReceiver never receives them.
         */
        private const val EXTRA_CHAT_ID = "extra::chat_id"
        private const val EXTRA_USER_ID = "extra::user_id"
        private const val KEY_ACTIVE_CHAT = "chat_room_state::active_chat"
        private const val ACTION_PING = "socket_service::action:ping"
        private const val ACTION_SOCKET_CONNECTED = "socket_service::action::socket_connected"
        private const val ACTION_MESSAGE_READ = "socket_service::action::message_read"
        private const val ROOM_UPDATE_FINISHED_OUT_STATE = "ROOM_UPDATE_FINISHED_OUT_STATE"
        private const val SOCKETS_START_ID_OUT_STATE = "SOCKETS_START_ID_OUT_STATE"
        private const val FILE_NAME_OUT_STATE = "FILE_NAME_OUT_STATE"
        private const val FILE_URI_OUT_STATE = "FILE_URI_OUT_STATE"
        private const val TAG_CONFIRM_CHAT_UNBLOCK_DIALOG = "confirm_chat_unblock_fragment_dialog_tag"
        /**
         * Request code passed to MessageDialog and checked in onDialogResult.
         */
        private const val CODE_CONFIRM_UNBLOCK = 0x42
    }
}
