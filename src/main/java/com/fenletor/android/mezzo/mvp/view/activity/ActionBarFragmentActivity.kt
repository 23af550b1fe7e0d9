/*
 * Hosts one fragment in an action bar activity, built by a serializable factory carried in the
 * launching intent. getIntent stores the factory under KEY_FRAGMENT_FACTORY, and onCreate reads it
 * back, creates the fragment and shows it with back navigation and the main background color.
 */
package com.fenletor.android.mezzo.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActionBarActivity
import java.io.Serializable
import kotlin.jvm.JvmStatic
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope

class ActionBarFragmentActivity : BaseActionBarActivity(), AndroidScopeComponent {
    override val scope by activityScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // check throws IllegalStateException if the Koin activity scope is already closed.
        check(!scope.closed) { "Scope must be initialized" }
        val fragmentFactoryLocal = intent.extras?.let {
            // API 33 and newer use the typed getSerializable. Older versions cast instead and get
            // null on a type mismatch.
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable(KEY_FRAGMENT_FACTORY, IFragmentFactory::class.java)
            } else {
                it.getSerializable(KEY_FRAGMENT_FACTORY) as? IFragmentFactory
            }
        }

        val factory = fragmentFactoryLocal?.createFragment()
        // Missing extras, or a missing or mistyped factory, leave factory null, so this throws
        // IllegalArgumentException.
        require(
            null != factory
        ) {
            "No fragment code"
        }
        setContentView(factory, false)
        setBackButtonEnable(true)
        setBgColor(
            ResourcesCompat.getColor(
                resources,
                R.color.main_background, null
            )
        )
    }

    /**
     * Must be Serializable to travel in the intent, so a lambda used here should capture only
     * serializable values.
     */
    fun interface IFragmentFactory : Serializable {
        /**
         * Creates the fragment shown by the activity.
         */
        fun createFragment(): Fragment
    }

    companion object {
        const val KEY_FRAGMENT_FACTORY = "KEY_FRAGMENT_FACTORY"

        @JvmStatic
        fun getIntent(context: Context, factory: IFragmentFactory): Intent {
            val res = Intent(context, ActionBarFragmentActivity::class.java)
            res.putExtra(KEY_FRAGMENT_FACTORY, factory)
            // Limits the intent to this app's own package.
            res.setPackage(context.packageName)
            return res
        }
    }
}
