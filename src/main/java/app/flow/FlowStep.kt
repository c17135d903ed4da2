/*
 * Marks a parcelable flow step, where Output is the type of output it produces.
 */
package app.flow

import android.os.Parcelable

interface FlowStep<out Output: StepOutput> : Parcelable
