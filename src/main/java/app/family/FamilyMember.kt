/*
 * The family member type under app.family, the same as family.FamilyMember.
 */
package app.family

typealias FamilyMember = family.FamilyMember
