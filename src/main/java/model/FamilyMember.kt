/*
 * Makes family's FamilyMember importable from the model package.
 */
package model

typealias FamilyMember = family.FamilyMember
