package device

import viewcontract.EventHandler

/** What happens to the device that the analytics keep (DeviceStore holds the last). */
interface DeviceEvent

/** Where device events are sent. */
interface DeviceEventSource : EventHandler
