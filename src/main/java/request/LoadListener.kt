/*
 * Lets this package refer to Glide's RequestListener as LoadListener.
 */
package request

typealias LoadListener<R> = com.bumptech.glide.request.RequestListener<R>
