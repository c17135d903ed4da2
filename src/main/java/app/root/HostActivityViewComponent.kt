/*
 * Presenter of DeepLinkOpened that also acts as host event listener and state holder.
 */
package app.root

import host.DeepLinkOpened
import mvi.BasePresenter

internal class HostActivityViewComponent : BasePresenter<DeepLinkOpened>(), HostEventListener, HostActivityStateHolder
