/*
 * Names Glide's request target LoadTarget, keeping its result type R.
 */
package target

typealias LoadTarget<R> = com.bumptech.glide.request.target.Target<R>
