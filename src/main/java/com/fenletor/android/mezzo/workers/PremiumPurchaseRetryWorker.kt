/*
 * Retries sending pending premium purchases in the background and reports the outcome to
 * WorkManager. enqueue queues a one-time request under a unique name, and that request waits for a
 * connected network. doWork then runs ResendPendingPremiumPurchasesUseCase on the injected
 * dispatcher and turns any failure into a retry, which WorkManager reschedules with exponential
 * backoff.
 */
package com.fenletor.android.mezzo.workers

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.fenletor.android.mezzo.useCases.premium.ResendPendingPremiumPurchasesUseCase
import com.fenletor.mezzo.sharedCore.utils.Result as CoreResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Re-sends pending premium purchases to the backend. Runs only with a network
 * connection and is retried with exponential backoff when sending fails.
 */
class PremiumPurchaseRetryWorker(
    ctx: Context,
    params: WorkerParameters,
) : CoroutineWorker(ctx, params), KoinComponent {

    /**
     * Both values come from Koin when WorkManager creates the worker, so they must be registered
     * by then or construction throws.
     */
    private val ioDispatcher: CoroutineDispatcher = get()
    private val resendUseCase: ResendPendingPremiumPurchasesUseCase = get()

    override suspend fun doWork(): Result =
        withContext(ioDispatcher) {
            val result: CoreResult<Unit> =
                try {
                    resendUseCase.resendPendingPurchases()
                    CoreResult.Success(Unit)
                } catch (e: Throwable) {
                    // Cancellation must propagate instead of being treated as a failure
                    if (e is CancellationException) throw e
                    CoreResult.Failure(e)
                }
            // Only success or retry is returned, never failure, so a lasting error keeps the work
            // scheduled and the pending records stay stored.
            if (result.exceptionOrNull() == null) Result.success() else Result.retry()
        }

    companion object {
        const val WORK_NAME = "premium_purchase_retry"

        private const val INITIAL_BACKOFF_SECONDS = 30L

        fun enqueue(workManager: WorkManager) {
            // With EXPONENTIAL backoff from 30 seconds, retries wait about 30 s, then 60 s, then
            // 120 s and so on, up to WorkManager's maximum delay.
            val request =
                OneTimeWorkRequestBuilder<PremiumPurchaseRetryWorker>()
                    .setConstraints(
                        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                    )
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        INITIAL_BACKOFF_SECONDS,
                        TimeUnit.SECONDS,
                    )
                    .build()

            // APPEND_OR_REPLACE runs this request after any unfinished work with the same name, or
            // starts a new chain if that work failed or was cancelled.
            workManager.enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                request,
            )
        }
    }
}
