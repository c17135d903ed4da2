/*
 * Names Koin's InstanceFactory, generic over the instance type, here.
 */
package et0

typealias b_2<T> = org.koin.core.instance.InstanceFactory<T>
