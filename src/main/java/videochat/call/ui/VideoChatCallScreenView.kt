/*
 * Builds the video call screen from two bottom sheets: an outer BottomSheetScaffoldExtended that
 * shows the view-mode and audio options and, in a second slot, CallControls; and an inner
 * participants sheet drawn over CallContent that starts hidden. The view-mode switch's extra
 * action runs a coroutine on the screen's scope that collapses the outer sheet and opens the inner
 * one. A swipe hint fades in over the content for five seconds each time isHintEnabled becomes
 * true. An audio device dialog stays open while the caller-owned isAudioSelectionDialogShown flag
 * is true, and choosing a device or dismissing the dialog clears that flag.
 */
package videochat.call.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.videochat.AudioDevice
import common.BottomSheetScaffoldExtended
import common.StableZonedDateTime
import components.SwipeHint
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.Participant
import model.ViewMode
import model.ViewModeSwitch
import layouts.BottomSheetLayout
import app.call.events.ConnectionStatus
import theme.AppTheme
import theme.accent
import theme.sheetBackground
import theme.surface
import icons.R as IconsR
import localization.R as LocalizationR

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VideoChatCallScreenView(
    showSheet: Boolean,
    viewMode: ViewMode,
    audioOutput: AudioDevice,
    isSpeakerOn: Boolean,
    isHintEnabled: Boolean,
    isVideoEnabled: Boolean,
    isMicEnabled: Boolean,
    isCameraEnabled: Boolean,
    isScreenSharing: Boolean,
    isFrontCamera: Boolean,
    localParticipant: Participant,
    interlocutors: ImmutableList<Participant>,
    status: ConnectionStatus,
    isRecording: Boolean,
    time: StableZonedDateTime?,
    fontScale: Float,
    audioOutputList: ImmutableList<AudioDevice>,
    isAudioSelectionDialogShown: MutableState<Boolean>,
    onHideHint: () -> Unit,
    onSwitchViewMode: () -> Unit,
    onToggleAudio: (Boolean) -> Unit,
    onSwitchCamera: () -> Unit,
    onToggleVideo: (Boolean) -> Unit,
    onToggleMic: (Boolean) -> Unit,
    onOpenChat: (() -> Unit)?,
    onEndCall: () -> Unit,
    onSwitchAudioDevice: (AudioDevice) -> Unit
) {
    // Puts the local participant after the interlocutors, so [A, B] becomes [A, B, Me]. Unlike the
    // list passed to CallContent, it also keeps interlocutors that are not connected.
    val lanes = (interlocutors + localParticipant).toImmutableList()

    // Only the first value of isHintEnabled seeds this state. The LaunchedEffect below handles
    // later changes.
    var isHintShown by remember {
        mutableStateOf(isHintEnabled)
    }

    val scaffoldState = rememberBottomSheetScaffoldState()
    // The sheet starts Hidden. With skipHiddenState = false it can return to Hidden, and with a
    // 0.dp peek height it is invisible until it is expanded.
    val participantsScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(
            initialValue = SheetValue.Hidden,
            skipHiddenState = false
        )
    )
    val scope = rememberCoroutineScope()

    // Корректное управление показом swipe‑hint при изменении isHintEnabled
    LaunchedEffect(isHintEnabled) {
        // A change of isHintEnabled restarts this effect and cancels any pending delay. If the
        // flag turns false mid-delay, isHintShown stays true, but the hint is still hidden because
        // its visibility also requires isHintEnabled.
        if (isHintEnabled) {
            isHintShown = true
            delay(5000)
            isHintShown = false
        }
    }

    BottomSheetScaffoldExtended(
        {
            // The switch object is rebuilt only when showSheet, viewMode or onSwitchViewMode
            // changes. The scope and both scaffold states it captures come from remember, so they
            // keep the same instances across recompositions.
            val viewModeSwitch = remember(showSheet, viewMode, onSwitchViewMode) {
                if (showSheet) {
                    ViewModeSwitch.Enabled(viewMode, onSwitchViewMode) {
                        scope.launch {
                            // сворачиваем панель управления и открываем список участников
                            scaffoldState.bottomSheetState.partialExpand()
                            // This runs after partialExpand returns in the same coroutine, so the
                            // participants sheet opens only once the outer sheet has settled.
                            participantsScaffoldState.bottomSheetState.expand()
                        }
                    }
                } else {
                    ViewModeSwitch.Disabled
                }
            }
            // The last argument only sets the shared flag. The dialog at the end of this function
            // reads that flag to decide whether to show.
            InterlocutorsSheetContent(
                viewModeSwitch,
                audioOutput,
                isSpeakerOn,
                onToggleAudio,
                { isAudioSelectionDialogShown.value = true }
            )
        },
        scaffoldState,
        96.dp,
        AppTheme.Colors.sheetBackground(),
        {
            // Passes the call control flags and callbacks through unchanged. onOpenChat may be
            // null.
            CallControls(
                isVideoEnabled = isVideoEnabled,
                isMicEnabled = isMicEnabled,
                isCameraEnabled = isCameraEnabled,
                isScreenSharing = isScreenSharing,
                isFrontCamera = isFrontCamera,
                onSwitchCamera = onSwitchCamera,
                onToggleVideo = onToggleVideo,
                onToggleMic = onToggleMic,
                onOpenChat = onOpenChat,
                onEndCall = onEndCall
            )
        }
    ) { paddings ->
        CallContent(
            viewMode,
            localParticipant,
            interlocutors.filter { it.isConnected }.toImmutableList(),
            if (showSheet) null else interlocutors.firstOrNull(),
            isRecording,
            status,
            time,
            fontScale,
            paddings
        )
        // The participants sheet has empty content and is composed after CallContent, so it layers
        // over the call view. The outer scaffold's paddings keep it inside the area the outer
        // sheet leaves free.
        BottomSheetScaffold(
            sheetContent = {
                BottomSheetLayout {
                    // The bottom padding equals the 96.dp given to the outer scaffold, which keeps
                    // the end of the list clear of that height.
                    Box(modifier = Modifier.padding(bottom = 96.dp)) {
                        ParticipantsList(lanes)
                    }
                }
            },
            modifier = Modifier.padding(paddings),
            scaffoldState = participantsScaffoldState,
            sheetPeekHeight = 0.dp,
            sheetContainerColor = AppTheme.Colors.surface(),
            sheetTonalElevation = 0.dp,
            sheetDragHandle = null,
            content = {}
        )
        // The hint fades in from alpha 0.4 over 200 ms. When the five-second timer ends, it fades
        // out over 200 ms. When isHintEnabled turns false, it vanishes at once with no exit
        // animation.
        AnimatedVisibility(
            visible = isHintEnabled && isHintShown,
            enter = fadeIn(animationSpec = tween(200), initialAlpha = 0.4f),
            exit = if (isHintEnabled) fadeOut(animationSpec = tween(200)) else ExitTransition.None
        ) {
            // Fills the content area above the outer scaffold's bottom padding and pins the hint
            // to the bottom-end corner.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = paddings.calculateBottomPadding()),
                contentAlignment = Alignment.BottomEnd
            ) {
                AppTheme.SwipeHint(
                    text = stringResource(LocalizationR.string.videochat_hint),
                    AppTheme.Colors.accent(),
                    Modifier.padding(bottom = 16.dp),
                    IconsR.drawable.ic_swipe_up,
                    onClick = onHideHint
                )
            }
        }
    }

    // The flag is a MutableState owned by the caller, so the caller and the audio option inside
    // the sheet can both open the dialog. onSelect switches the device first and then closes the
    // dialog.
    if (isAudioSelectionDialogShown.value) {
        AudioDeviceDialog(
            devices = audioOutputList,
            onSelect = {
                onSwitchAudioDevice(it)
                isAudioSelectionDialogShown.value = false
            },
            onDismiss = { isAudioSelectionDialogShown.value = false }
        )
    }
}
