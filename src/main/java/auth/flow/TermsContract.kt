/*
 * Gives the terms view its tag-providing presenter contract.
 */
package auth.flow

import mvp.TagProvider

interface TermsContract<in View : TermsView> : TagProvider<View>
