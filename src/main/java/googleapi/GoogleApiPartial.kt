package googleapi

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient

/** The screen a Google API client works for. */
interface ClinicSelectionHost {
    /** The client lost its connection: the screen connects it again when it may. */
    fun connectLocationClient() {}

    /** The client is connected: a screen holding the location permission may ask for locations. */
    fun onLocationPermissionGranted() {}

    /** The client connected. */
    fun onLocationConnected() {}

    /** The screen needs the location permission to go on. */
    fun onLocationPermissionNeeded() {}

    /** The location could not be had: [messageRes] says why. */
    fun onLocationError(messageRes: Int) {}

    /** The screen came back: it may ask for locations again. */
    fun onResumeLocation() {}

    /** The host lets the screen's client go. */
    fun disconnectApi() {}

    /** A clinic was added or edited in the host. */
    fun onClinicEditingFinished() {}

    /** The host asks the screen to load its content again. */
    fun onRefresh() {}

    /** The patient's clinics changed: the screen takes them again. */
    fun onClinicSelectionChanged() = onRefresh()

    /** The host asks the screen to try again what failed (its content loaded again). */
    fun onRetry() = onRefresh()
}

/**
 * A Google API client ([api]) tied to a screen's life: connected while the screen is started. A
 * failed connection is kept across recreation, so the screen does not retry it over and over.
 */
class GoogleApiPartial(
    activity: FragmentActivity,
    private val host: ClinicSelectionHost,
    api: Api<out Api.ApiOptions.NotRequiredOptions>,
) : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /** The client of the one API given (the form that spreads an array of them). */
    constructor(activity: FragmentActivity, host: ClinicSelectionHost, vararg apis: Api<out Api.ApiOptions.NotRequiredOptions>) :
        this(activity, host, apis.single())

    val client: GoogleApiClient = GoogleApiClient.Builder(activity)
        .addApi(api)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build()

    private var connectionFailed = false

    fun onCreate(savedInstanceState: Bundle?) {
        connectionFailed = savedInstanceState?.getBoolean(STATE_CONNECTION_FAILED) ?: false
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(STATE_CONNECTION_FAILED, connectionFailed)
    }

    fun start() {
        if (!connectionFailed) connect()
    }

    fun connect() {
        if (!client.isConnected && !client.isConnecting) client.connect()
    }

    fun stop() {
        client.disconnect()
    }

    /** Lets the client go, as [stop]. */
    fun disconnect() = stop()

    fun destroy() {
        client.unregisterConnectionCallbacks(this)
        client.unregisterConnectionFailedListener(this)
    }

    val isConnected: Boolean get() = client.isConnected

    override fun onConnected(connectionHint: Bundle?) {
        connectionFailed = false
        host.onLocationPermissionGranted()
    }

    override fun onConnectionSuspended(cause: Int) {
        host.connectLocationClient()
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        connectionFailed = true
    }

    private companion object {
        const val STATE_CONNECTION_FAILED = "google_api_connection_failed"
    }
}
