/*
 * Builds four delegates that share one router and one action processor. Logout goes straight to
 * the logout delegate. A medical data id is sent to whatever delegates the presenter holds.
 */
package app.consultation.edit

import fileupload.FileUploadDelegate
import processing.ActionProcessor
import gv.ConsultationAddEditDelegate
import gv.DeleteConsultationDelegate
import hr0.BasePresenter
import auth.flow.LogoutPresenter
import repository.AppRouter
import garnezo.MedDataIdSetter

/**
 * Combines the consultation add/edit, delete, file upload and logout delegates.
 * */
class GarneZoDelegateGroup(
	usecases: AppRouter,
	processor: ActionProcessor
) : BasePresenter<Any?>(), MedDataIdSetter {

	val consultationAddEditDelegate = ConsultationAddEditDelegate<Any?>(usecases, processor)
	val deleteConsultationDelegate = DeleteConsultationDelegate<Any?>(usecases, processor)
	val fileUploadDelegate = FileUploadDelegate<Any?>(usecases, processor)
	val logoutDelegate = LogoutPresenter<Any?>(usecases, processor)

	/**
	 * Logout bypasses the delegates collection and calls logoutDelegate directly.
	 */
	override fun performLogout() = logoutDelegate.onPerformLogout()

	/**
	 * Forwards the id only to those entries of the inherited delegates collection that implement
	 * MedDataIdSetter, and skips the rest.
	 */
	override fun setMedicalDataId(medicalDataId: Long) {
		delegates.filterIsInstance<MedDataIdSetter>().forEach {
			it.setMedicalDataId(medicalDataId)
		}
	}
}
