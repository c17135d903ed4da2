package app.analytics2

import device.DeviceEvent
import device.DeviceEventSource
import presentation.BasePresenter

/**
 * No body: every member comes from BasePresenter or the interfaces' defaults.
 */
class DeviceStoreImpl :
    BasePresenter<DeviceEvent>(), DeviceEventSource, DeviceStore
