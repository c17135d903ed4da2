package clinic.selection

/** A clinic the user picked in a clinic selection. */
interface LaneState
