/*
 * Lets doctor code name MainScreenState.PersonalDoctor as PersonalDoctor.
 */
package doctor

typealias PersonalDoctor = app.health.vm.MainScreenState.PersonalDoctor
