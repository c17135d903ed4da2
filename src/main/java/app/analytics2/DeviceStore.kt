/*
 * Gives the device event factory a store type of its own.
 */
package app.analytics2

import device.DeviceEvent
import events.Factory

interface DeviceStore : Factory<DeviceEvent>
