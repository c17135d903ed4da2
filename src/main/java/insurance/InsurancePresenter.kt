/*
 * Joins the MVP presenter contract with the activated-program id delegate.
 */
package insurance

import mvp.MvpPresenter
import me.ondoc.data.models.InsuranceActivatedProgramIdDelegate

interface InsurancePresenter<View : InsuranceView> : MvpPresenter<View>,
    InsuranceActivatedProgramIdDelegate
