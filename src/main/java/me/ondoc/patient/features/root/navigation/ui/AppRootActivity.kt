/*
 * Hosts the app's root Compose screen. On creation it registers itself with the session manager,
 * passes the launch intent to the deep-link launcher once, and builds a content tree of screen
 * events, the destination host, a blocking overlay and a snackbar host. Intents that arrive later
 * go through a listener that lives as long as the composition, and forced-logout side effects from
 * the view model surface as a long snackbar. The companion builds intents whose flags either reuse
 * the running root or replace the whole task.
 */
package me.ondoc.patient.features.root.navigation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.util.Consumer
import app.voice.ActivityIntentFactory
import app.analytics2.AnalyticsEventDispatcher
import navigation.ui.BaseComposeActivity
import clinics.ClinicAddedDispatcher
import clinics.ClinicAddedListener
import config.ActivityConfigurator
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils
import destinations.AppDestinationHost
import events.ScreenEvent
import events.ScreenEvents
import events.ScreenEventsContent
import host.DeepLinkOpened
import app.root.HostActivityViewModel
import app.root.HostEventListener
import intents.DeepLinkActivityFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.navigation.items.ActivityLauncher
import app.navigation.items.UnreadMessageWatcher
import me.ondoc.patient.core.navigation.Destination
import app.navigation2.Navigator
import org.koin.android.ext.android.inject
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import overlay.HostOverlay
import navigation.ProfileActionListener
import resources.R
import routing.IntentDestinations
import routing.SessionListener
import app.fragment.base.ActivityFeedback
import app.fragment.base.IntentFactory
import app.fragment.base.ScreenHostProvider
import screens.FilterEventsDispatcher
import screens.ScreenCallbacks
import session.SessionManager

class AppRootActivity : BaseComposeActivity(), ProfileActionListener, ScreenCallbacks, FilterEventsDispatcher by AnalyticsEventDispatcher(), ClinicAddedListener by ClinicAddedDispatcher(), ScreenHostProvider, SessionListener {

    /**
     * Unsynchronized lazy, so it is created on the first read of screenHost, which happens on the
     * main thread in onStart and onStop. Back requests from the feedback object go to the
     * navigator.
     */
    private val lifecycleTracker by lazy(LazyThreadSafetyMode.NONE) {
        ActivityFeedback(this) { this.navigator.navigateBack() }
    }

    private val sessionManager by this.inject<SessionManager>()
    private val deepLinkRouter by this.inject<ActivityLauncher>()

    private val inactivityTimer by this.inject<UnreadMessageWatcher>()
    private val screenEvents by inject<ScreenEvents>()

    /**
     * The navigator is injected with the root destination as its parameter, so it starts from the
     * same root the content is built for.
     */
    private val navigator by inject<Navigator<Destination>>(Destination.rootDestination())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityConfigurator.configure(this)

        // Each created instance registers itself; the manager holds it weakly and forgets the one
        // it replaces.
        sessionManager.registerListener(this)
        // Runs only on first creation, so recreation after rotation or process restore does not
        // replay the launch intent.
        if (savedInstanceState == null) {
            this.deepLinkRouter.launch(intent = this.intent, activity = this)
        }

        setContent {
            Box {
                koinInject<ScreenEventsContent>().Content()

                val snackbarHostState = remember {
                    SnackbarHostState()
                }

                val viewModel = koinViewModel<HostActivityViewModel>()
                val eventListener = koinInject<HostEventListener>()

                val state by viewModel.state.collectAsState()

                // Resolved during composition because the side-effect coroutine below cannot call
                // stringResource.
                val forceLogoutMessage = stringResource(R.string.error_session_closed)

                // Handles intents delivered while the activity is already running
                DisposableEffect(Unit) {
                    // Order per intent: the launcher always runs first. A DeepLinkOpened event
                    // follows only if the intent carries a deep link, and a forward only if
                    // IntentDestinations.parse returns non-null, so an intent with neither reaches
                    // only the launcher.
                    val listener = Consumer<Intent> {
                        deepLinkRouter.launch(it, activity = this@AppRootActivity)

                        DeepLinkUtils.getDeepLink(it)?.let { deepLink ->
                            eventListener.onEvent(DeepLinkOpened(deepLink))
                        }

                        val destination = IntentDestinations.parse(it)
                        destination?.let { destination ->
                            this@AppRootActivity.navigator.forwardTo(destination)
                        }
                    }
                    addOnNewIntentListener(listener)

                    // Removing the listener when the composition leaves keeps later intents from
                    // reaching an effect whose listener and navigator references belong to
                    // disposed content.
                    onDispose {
                        removeOnNewIntentListener(listener)
                    }
                }

                // Keyed on Unit, so collection starts once and is cancelled with the effect scope
                // passed to launchIn. showSnackbar suspends until the message is dismissed, so a
                // second logout effect waits for the first.
                LaunchedEffect(Unit) {
                    viewModel.observeSideEffects().onEach {
                        when (it) {
                            HostActivityViewModel.SideEffect.ShowForceLogoutMessage -> {
                                snackbarHostState.showSnackbar(
                                    message = forceLogoutMessage,
                                    duration = SnackbarDuration.Long
                                )
                            }
                        }
                    }.launchIn(this)
                }

                // Rebuilt from the activity's current intent on each recomposition. With no deep
                // link in the intent, AppRoot gets null.
                val destination = Destination.AppRoot(deepLink = DeepLinkUtils.getDeepLink(intent))

                AppDestinationHost(
                    componentContext = this@AppRootActivity,
                    currentDestination = destination,
                    parentRoute = null,
                    popUpTo = true,
                    navController = getNavController(),
                )

                // Drawn after the destination host, so inside the Box it covers the content while
                // isBlockingLoading is true.
                HostOverlay(state.isBlockingLoading)

                // Placed at the bottom centre and padded above the navigation bar, so messages
                // stay clear of system buttons.
                SnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding(),
                    snackbar = { Snackbar(it) }
                )
            }
        }
    }

    /**
     * The toolbar's home button acts as a back press. Every other item falls through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        this.screenHost.findProgressDialog()

        // A listener is added on every start. Each message-read callback reports an Opened screen
        // event, and stop in onStop pairs with it.
        inactivityTimer.addOnMessageReadListener {
            screenEvents.onEvent(ScreenEvent.Opened)
        }
    }

    override fun onStop() {
        // The pending toast is cancelled before the timer stops and the superclass stops.
        this.screenHost.cancelToast()
        inactivityTimer.stop()
        super.onStop()
    }

    override val screenHost: ActivityFeedback
        get() = this.lifecycleTracker

    companion object Launcher : ActivityIntentFactory, DeepLinkActivityFactory {

        /**
         * CLEAR_TOP with SINGLE_TOP: if a root already exists in the task, screens above it close
         * and that instance receives the intent through the new-intent listener instead of being
         * recreated.
         */
        override fun createIntent(context: Context) = IntentFactory.create(context, AppRootActivity::class.java)
            .apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }

        /**
         * Uses the single-top flags, so a running root gets the deep link through the listener
         * rather than through onCreate.
         */
        override fun createDeepLinkIntent(context: Context, deepLink: DeepLink): Intent = DeepLinkUtils.putDeepLink(createIntent(context = context), deepLink)

        /**
         * Only CLEAR_TOP is set, without SINGLE_TOP, so under a standard launch mode the existing
         * root is finished and recreated, and onCreate launches the new intent.
         */
        fun startSingleTop(context: Context, deepLink: DeepLink?) {
            context.startActivity(DeepLinkUtils.putDeepLink(IntentFactory.create(context, AppRootActivity::class.java), deepLink).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
        }

        /** The root alone in a new task, as after the sign-in. */
        fun startClearingTask(activity: android.app.Activity, deepLink: DeepLink?) = startNewTask(activity, deepLink)

        /** The root in the task, the screens above it closing. */
        fun startWithTask(activity: android.app.Activity, deepLink: DeepLink?) = startSingleTop(activity, deepLink)

        /**
         * NEW_TASK with CLEAR_TASK empties the task before the root starts, so back cannot return
         * to earlier screens. NEW_TASK also lets a non-activity context start it.
         */
        fun startNewTask(context: Context, deepLink: DeepLink?) {
            context.startActivity(DeepLinkUtils.putDeepLink(IntentFactory.create(context, AppRootActivity::class.java), deepLink).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
        }
    }
}
