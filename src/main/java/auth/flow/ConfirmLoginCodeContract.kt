/*
 * Ties the confirm-login-code view type to the general code confirmation contract.
 */
package auth.flow

interface ConfirmLoginCodeContract<in View : ConfirmLoginCodeView> : CodeConfirmContract<View>
