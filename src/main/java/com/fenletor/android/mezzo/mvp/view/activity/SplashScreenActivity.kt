/*
 * Shows the launch screen and holds it until the presenter reports its preliminary tasks finished
 * and the intro movie has ended or been skipped, then starts either the main screen or the sign-in
 * wizard. Two PublishSubjects carry these flags, and combineLatest joins them so the launch fires
 * whenever both are true. The movie plays only on the very first launch, only when configuration
 * enables it, and only below Android 12; otherwise playback counts as ended at once. On Android 12
 * and later the system splash view stays up until the movie flag turns true.
 */
package com.fenletor.android.mezzo.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.VideoView
import android.window.SplashScreenView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.configuration.getConfigurationProvider
import com.fenletor.android.mezzo.mvp.presenter.SplashScreenPresenter
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActivity
import com.fenletor.android.mezzo.mvp.view.activity.wizard.WizardSignInActivity
import com.fenletor.android.mezzo.mvp.view.iView.SplashScreenActivityView
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.utils.AudioServiceLeakWrapper
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.switchThread
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class SplashScreenActivity : BaseActivity(), SplashScreenActivityView {
    /**
     * Created by Moxy; the launch-from-app flag comes from the starting intent and defaults to
     * false, and every other constructor argument is resolved from the Koin scope by type.
     */
    private val presenter by moxyPresenter {
        val isLaunchFromMezzoApp = intent.getBooleanExtra(IS_LAUNCH_FROM_APP_KEY, false)

        SplashScreenPresenter(
            getKoinScope().get(),
            isLaunchFromMezzoApp,
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get()
        )
    }

    private lateinit var splashScreenMovieView: VideoView
    private val endPlaybackMovieSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Mirrors the last value sent through endPlaybackMovieSubject, so the Android 12 exit listener
     * can start from the current state even if it subscribes late.
     */
    private var isMovieEnded = false

    private val completedPrepareActionsSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Null until prepareCurrentStateIntent stores the target; the ready flag is emitted only after
     * this assignment, so the launch never reads it earlier.
     */
    private var startActivityIntent: Intent? = null

    private val currentStateIntent: Intent
        get() {
            val intent = if (HubManager.isAuthorized) {
                Intent(
                    this,
                    MainActivity::class.java
                )
            } else {
                Intent(
                    this,
                    WizardSignInActivity::class.java
                )
            }
            return intent.setPackage(packageName)
        }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AudioServiceLeakWrapper.preventLeakOf(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        setSplashScreenViewListener()

        splashScreenMovieView = findViewById(R.id.splash_screen_movie_view)

        // Subscribing comes before the first onNext calls because a PublishSubject drops items
        // sent with no subscriber, which would leave combineLatest without a starting value.
        prepareSubscriptions()
        autoSubscribe(endPlaybackMovieSubject) { endMovie: Boolean -> isMovieEnded = endMovie }
        // Seeds both streams with false so that combineLatest already holds a value from each, and
        // a later true from the other stream can complete the pair.
        endPlaybackMovieSubject.onNext(false)
        completedPrepareActionsSubject.onNext(false)

        // The preference read and write run on the IO thread, and the movie decision comes back to
        // the main thread because it touches views.
        autoSubscribe(checkFirstLaunch()
            .switchThread(ioThread, mainThread)) { isFirstLaunch: Boolean ->
            startSplashScreenMovie(
                isFirstLaunch
            )
        }
    }

    /**
     * Returning to this activity resets readiness, rebuilds the target from the current
     * authorization and marks the movie finished, so the launch repeats without replaying the
     * movie.
     */
    override fun onRestart() {
        super.onRestart()
        completedPrepareActionsSubject.onNext(false)
        prepareCurrentStateIntent()
        endPlaybackMovieSubject.onNext(true)
    }

    /**
     * When all actions preparing for application work are completed, the activity can launch.
     */
    override fun preliminaryTasksFinished() {
        // Only computes and stores the target; the launch still waits for the movie flag.
        prepareCurrentStateIntent()
    }


    private fun setSplashScreenViewListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // startWithItem replays the mirrored flag because the movie may already have ended
            // before this listener runs; the system view is removed only on true.
            splashScreen.setOnExitAnimationListener { splashScreenView: SplashScreenView ->
                autoSubscribe(
                    endPlaybackMovieSubject
                        .startWithItem(isMovieEnded)
                        .observeOn(mainThread)
                ) { endMovie: Boolean ->
                    if (endMovie
                    ) splashScreenView.remove()
                }
            }
        }
    }

    /**
     *
     * This method is used to start [MainActivity] or [WizardSignInActivity].
     * It waits to get a preliminary tasks result and the movie playback status.
     * If both actions are completed, it launches a transition activity.
     */
    private fun prepareSubscriptions() {
        // combineLatest re-emits on every change of either flag, so the launch fires again each
        // time both become true, as after onRestart.
        autoSubscribe(Observable.combineLatest(
            completedPrepareActionsSubject,
            endPlaybackMovieSubject,
            BiFunction { isPrepared: Boolean, isMovieEnded: Boolean -> isPrepared && isMovieEnded }
        )
            .filter { isReady -> isReady }
            .observeOn(mainThread)) { startActivity(startActivityIntent) }
    }

    /**
     * This method calls to prepare a [MainActivity] or [WizardSignInActivity].
     */
    private fun prepareCurrentStateIntent() {
        // With no observeOn, this callback runs on the IO thread: the intent is stored before the
        // flag is emitted, and the downstream observeOn moves the launch to the main thread.
        autoSubscribe(Single.fromCallable { currentStateIntent }
            .subscribeOn(Schedulers.io())) { intent: Intent? ->
            startActivityIntent = intent
            completedPrepareActionsSubject.onNext(true)
        }
    }

    private fun startSplashScreenMovie(isFirstLaunch: Boolean) {
        // Any one of these conditions skips the movie and marks playback ended immediately.
        if (!isFirstLaunch || !getConfigurationProvider().guiConfiguration.isSplashScreenWithMovie || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            endPlaybackMovieSubject.onNext(true)
        } else {
            val screenWidth = resources.displayMetrics.widthPixels
            val screenHeight = resources.displayMetrics.heightPixels

            val screenAspectRatio = screenHeight / screenWidth.toFloat()
            val layoutParams = splashScreenMovieView.layoutParams

            // The constant is used as height divided by width. A 1080x2400 screen gives 2.22, so
            // the height is 2400 and the width is 2400 / 1.7665441 = 1358, wider than the screen.
            // A 1600x2560 screen gives 1.6, so the width is 1600 and the height is 2826.
            if (SPLASH_SCREEN_MOVIE_ASPECT_RATIO < screenAspectRatio) {
                // the screen is relatively taller than the movie,
                // so the movie height fits the screen height and the width is scaled.
                layoutParams.height = screenHeight
                layoutParams.width = (screenHeight / SPLASH_SCREEN_MOVIE_ASPECT_RATIO).toInt()
            } else {
                // the screen is not relatively taller than the movie,
                // so the movie width fits the screen width and the height is scaled.
                layoutParams.width = screenWidth
                layoutParams.height = (screenWidth * SPLASH_SCREEN_MOVIE_ASPECT_RATIO).toInt()
            }

            splashScreenMovieView.layoutParams = layoutParams
            splashScreenMovieView.setVideoPath("android.resource://$packageName/${R.raw.splash_screen_animation}")
            splashScreenMovieView.setOnCompletionListener {
                splashScreenMovieView.stopPlayback()
                endPlaybackMovieSubject.onNext(true)
            }
            splashScreenMovieView.start()
        }
    }

    /**
     * This method is used to check an application first launch
     * Movie should start playback only in that case
     */
    private fun checkFirstLaunch(): Single<Boolean> {
        // Only the first call ever returns true, because the flag is cleared in that same call.
        return Single.fromCallable {
            val isFirstLaunch = preferences.getBoolean("first_launching_app", true)
            if (isFirstLaunch) {
                log("First launching app")
                val editor = preferences.edit()
                editor.putBoolean("first_launching_app", false)
                editor.apply()
            }
            isFirstLaunch
        }
    }

    companion object {
        const val IS_LAUNCH_FROM_APP_KEY = "is_launch_form_app"
        const val IS_PRELIMINARY_TASKS_COMPLETE_KEY = "KEY_PRELIMINARY_TASKS_COMPLETE"
        private const val SPLASH_SCREEN_MOVIE_ASPECT_RATIO = 1.7665441f
    }
}
