/*
 * Presenter for CaptchaErrorView whose delegate is built from the given cold-start type plus the
 * data source and analytics taken from ComponentsHolder.
 */
package app.specialization.ui

import coldstart.ColdStartDelegate
import coldstart.ColdStartType
import di.ComponentsHolder
import presenters.DelegatingPresenter as BasePresenter

class ColdStartPresenter(type: ColdStartType) : BasePresenter<CaptchaErrorView>() {

    val coldStartDelegate = ColdStartDelegate(type, ComponentsHolder.getDataSource(), ComponentsHolder.getAnalytics())

    override fun performLogout() {

    }
}
