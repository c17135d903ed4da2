/*
 * Presenter contract for the PIN screen, bound to PinCodeView views.
 */
package pincode

import mvp.MvpPresenter

interface PinCodeMvp<V : PinCodeView> : MvpPresenter<V>
