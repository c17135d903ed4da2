/*
 * Presenter contract tying the Esia link delegate to an EsiaLinkView type.
 */
package settings

import mvp.Delegate

interface EsiaLinkContract<View : EsiaLinkView> : Delegate<View>
