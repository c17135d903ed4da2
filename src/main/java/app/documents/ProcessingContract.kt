/*
 * Binds a processing view to a tagged presenter that receives arguments.
 */
package app.documents

import app.cysavan.ArgsReceiver
import mvp.TagOwner

interface ProcessingContract<View : ProcessingView> : TagOwner<View>, ArgsReceiver
