/*
 * Binds the app-status contract to views implementing AppStatusView.
 */
package app.navigation.items

import mvp.BaseContract

interface AppStatusContract<View : AppStatusView> : BaseContract<View>
