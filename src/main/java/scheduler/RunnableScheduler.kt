/*
 * Makes WorkManager's RunnableScheduler usable under the scheduler package.
 */
package scheduler

typealias RunnableScheduler = androidx.work.RunnableScheduler
