/*
 * Thin wrappers over kotlinx.coroutines: one returns Dispatchers.IO, one builds a CoroutineScope
 * from a context, and one launches a block in a given scope with the default start and returns its
 * Job.
 */
package uc774uc774ube44uc774ub2e4ube44uc2f8ube44.uc2f8ub2e4ube44uc774ube44uc774uc774uc2f8uc2f8

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** The background dispatcher. */
object uc774ub2e4ub2e4uc774ube44uc774 {
    fun 싸이다비다다비싸(): CoroutineDispatcher = Dispatchers.IO
}

/** A scope on the given context. */
object ub2e4ub2e4ube44ub2e4uc774uc2f8ube44uc774ub2e4 {
    /**
     * CoroutineScope adds a Job when the context has none, so the scope can be cancelled as a
     * whole.
     */
    fun 싸다비이비이이싸싸(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}

/** Launches the block in the given scope. */
object uc2f8uc774ube44ube44 {
    fun 다이이싸(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
