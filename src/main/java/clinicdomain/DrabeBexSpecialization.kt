package clinicdomain

/** A doctor's specialization (id, name, alias) as the doctor schedule names it. */
typealias DrabeBexSpecialization = xi0.DrabeBexSpecialization
