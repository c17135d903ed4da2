/*
 * State-holder contract for the host screen, declared as a Factory of DeepLinkOpened.
 */
package app.root

import host.DeepLinkOpened
import viewcontract.Factory

internal interface HostActivityStateHolder : Factory<DeepLinkOpened>
