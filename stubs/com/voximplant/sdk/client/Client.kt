// Stands in for the Voximplant SDK's client (com.voximplant:voximplant-sdk is not served by any
// registry here): the members the app calls. A client connects to a node, logs in and starts
// conference calls, reporting each step to its listeners on the executor it was made with.
package com.voximplant.sdk.client

import com.voximplant.sdk.call.Call
import com.voximplant.sdk.call.CallSettings
import com.voximplant.sdk.call.ICall
import java.util.concurrent.Executor

class ClientException(message: String) : Exception(message)

enum class ClientState { DISCONNECTED, CONNECTING, CONNECTED, LOGGING_IN, LOGGED_IN, RECONNECTING }

enum class Node { NODE_1, NODE_2, NODE_3, NODE_4, NODE_5, NODE_6, NODE_7, NODE_8, NODE_9, NODE_10 }

enum class LoginError { INVALID_STATE, INVALID_USERNAME, INVALID_PASSWORD }

/** The tokens of a logged-in session. */
class AuthParams(val accessToken: String)

class ClientConfig {
    var statsCollectionInterval: Int = 0
    var enableCameraMirroring: Boolean = true
    var enableVideoAdaptation: Boolean = true
    var enableLogcatLogging: Boolean = true
    var enableDebugLogging: Boolean = false
}

interface IClientLoginListener {
    fun onLoginSuccessful(displayName: String?, authParams: AuthParams?)
    fun onLoginFailed(reason: LoginError?)
    fun onRefreshTokenFailed(reason: LoginError?)
    fun onRefreshTokenSuccess(authParams: AuthParams?)
    fun onOneTimeKeyGenerated(key: String?)
}

interface IClientSessionListener {
    fun onConnectionEstablished()
    fun onConnectionFailed(error: String?)
    fun onConnectionClosed()
    fun onReconnecting()
    fun onReconnected()
}

interface IClient {
    val clientState: ClientState
    fun connect(node: Node)
    fun disconnect()
    fun login(user: String, password: String)
    fun callConference(conference: String, settings: CallSettings): ICall
    fun setClientLoginListener(listener: IClientLoginListener?)
    fun setClientSessionListener(listener: IClientSessionListener?)
}

/**
 * The client: [connect] needs a disconnected client, [login] a connected one with a user name and
 * password, [callConference] a logged-in one; a step out of order is refused as the SDK does.
 */
internal class Client(private val executor: Executor) : IClient {
    private var state = ClientState.DISCONNECTED
    private var loginListener: IClientLoginListener? = null
    private var sessionListener: IClientSessionListener? = null
    private val calls = mutableListOf<Call>()

    override val clientState: ClientState get() = state

    override fun connect(node: Node) {
        check(state == ClientState.DISCONNECTED) { "The client is $state" }
        state = ClientState.CONNECTED
        executor.execute { sessionListener?.onConnectionEstablished() }
    }

    override fun disconnect() {
        if (state == ClientState.DISCONNECTED) return
        state = ClientState.DISCONNECTED
        calls.toList().forEach { it.end(byClient = true) }
        calls.clear()
        executor.execute { sessionListener?.onConnectionClosed() }
    }

    override fun login(user: String, password: String) {
        val error = when {
            state != ClientState.CONNECTED -> LoginError.INVALID_STATE
            user.isBlank() -> LoginError.INVALID_USERNAME
            password.isEmpty() -> LoginError.INVALID_PASSWORD
            else -> null
        }
        if (error == null) state = ClientState.LOGGED_IN
        executor.execute {
            if (error == null) loginListener?.onLoginSuccessful(user.substringBefore('@'), AuthParams(password.hashCode().toString()))
            else loginListener?.onLoginFailed(error)
        }
    }

    override fun callConference(conference: String, settings: CallSettings): ICall {
        if (state != ClientState.LOGGED_IN) throw IllegalStateException("Not logged in")
        return Call(conference, settings, executor).also { calls += it }
    }

    override fun setClientLoginListener(listener: IClientLoginListener?) {
        loginListener = listener
    }

    override fun setClientSessionListener(listener: IClientSessionListener?) {
        sessionListener = listener
    }
}
