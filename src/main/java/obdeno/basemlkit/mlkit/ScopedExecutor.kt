package obdeno.basemlkit.mlkit

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** Runs tasks on the wrapped executor until [shutdown]; later tasks, and queued ones, are dropped. */
class ScopedExecutor(private val executor: Executor) : Executor {

    private val isShutdown = AtomicBoolean()

    override fun execute(command: Runnable) {
        // Once shut down, new tasks are not even queued.
        if (isShutdown.get()) return
        executor.execute {
            // Checked again on the worker, so tasks queued before shutdown are dropped too.
            if (!isShutdown.get()) command.run()
        }
    }

    fun shutdown() {
        isShutdown.set(true)
    }
}
