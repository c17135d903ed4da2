/*
 * Reuses the base presenter for device events under both types.
 */
package app.analytics2

import device.DeviceEvent
import device.DeviceEventSource
import mvi.BasePresenter

class DeviceStoreImpl :
    BasePresenter<DeviceEvent>(), DeviceEventSource, DeviceStore
