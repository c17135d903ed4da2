/*
 * Merges profile action, profile click and screen selection callbacks into one listener type.
 */
package navigation

interface CallbackListener : ProfileActionListener, ProfileClickListener, ScreenListener
