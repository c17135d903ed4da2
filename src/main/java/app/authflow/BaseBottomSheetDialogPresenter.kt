package app.authflow

import presenter.PresenterView

/** The sheet's presenter under the name the sheet's own calls use. */
fun BaseBottomSheetDialog.getPresenter(): PresenterView<*> = presenter
