/*
 * Single-method click callback that receives the adapter position and its model, so it can be
 * written as a lambda.
 */
package recycler

fun interface OnItemClickListener<Model> {
    fun itemClick(position: Int, model: Model)
}
