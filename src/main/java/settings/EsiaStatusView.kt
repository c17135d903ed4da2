/*
 * View that EsiaStatusPresenter tells whether Esia is connected after each status load.
 */
package settings

import mvp.BaseView

interface EsiaStatusView : BaseView {

    fun setEsiaConnected(isConnected: Boolean)

}
