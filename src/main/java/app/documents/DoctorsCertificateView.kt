/*
 * Screen that shows progress and receives the arguments map after loading.
 */
package app.documents

import mvp.CloseClicked

interface DoctorsCertificateView : LoadingView, CloseClicked{
    fun showProgress()

    fun hideProgress()

    fun deliverArguments(arguments: HashMap<String, Any>)
}
