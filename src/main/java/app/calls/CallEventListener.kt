/*
 * Merges five SDK listener interfaces (call, audio device, login, session, endpoint) into one
 * internal type that a single object can implement.
 */
package app.calls

import com.voximplant.sdk.call.ICallListener
import com.voximplant.sdk.call.IEndpointListener
import com.voximplant.sdk.client.IClientLoginListener
import com.voximplant.sdk.client.IClientSessionListener
import com.voximplant.sdk.hardware.IAudioDeviceEventsListener

internal interface CallEventListener : ICallListener, IAudioDeviceEventsListener, IClientLoginListener, IClientSessionListener, IEndpointListener
