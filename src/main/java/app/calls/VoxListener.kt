package app.calls

import com.voximplant.sdk.call.ICallListener
import com.voximplant.sdk.client.IClientLoginListener
import com.voximplant.sdk.client.IClientSessionListener
import com.voximplant.sdk.hardware.IAudioDeviceEventsListener

/** The call, audio device, login and session callbacks of one call (its endpoints have their own). */
internal interface VoxListener : ICallListener, IAudioDeviceEventsListener, IClientLoginListener, IClientSessionListener
