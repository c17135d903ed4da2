package app.calls

import com.voximplant.sdk.call.ICallListener
import com.voximplant.sdk.call.IEndpointListener
import com.voximplant.sdk.client.IClientLoginListener
import com.voximplant.sdk.client.IClientSessionListener

/**
 * Combines call, client login, session and endpoint callbacks into one type for registration.
 */
internal interface CallEventListener : ICallListener, uk.d_2, IClientLoginListener, IClientSessionListener, IEndpointListener
