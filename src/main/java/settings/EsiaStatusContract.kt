/*
 * Presenter contract tying the Esia status delegate to an EsiaStatusView type.
 */
package settings

import mvp.Delegate

interface EsiaStatusContract<View : EsiaStatusView> : Delegate<View>
