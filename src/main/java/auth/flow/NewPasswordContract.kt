/*
 * Gives the new-password view its tag-providing presenter contract.
 */
package auth.flow

import mvp.TagProvider

interface NewPasswordContract<in View : NewPasswordView> : TagProvider<View>
