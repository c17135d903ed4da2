/*
 * View that EsiaLinkPresenter asks to open a non-empty link after a request completes.
 */
package settings

import mvp.BaseView

interface EsiaLinkView : BaseView {

    fun openUrl(url: String)

}
