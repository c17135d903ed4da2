/*
 * Names a Factory of OnFilterApplied as a listener type without adding members.
 */
package app.doctor.search

import events.Factory

interface ItemListener : Factory<OnFilterApplied>
