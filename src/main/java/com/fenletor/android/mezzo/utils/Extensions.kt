package com.fenletor.android.mezzo.utils

import android.content.Context
import android.net.wifi.ScanResult
import android.os.Build
import android.text.Spanned
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.fenletor.android.mezzo.mvp.view.adapter.BaseRecyclerViewAdapter
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated as sharedLaunchWhenStartedRepeated

fun String.parseFromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

@JvmName("parseHtml")
fun parseFromHtml(text: String): Spanned = text.parseFromHtml()

/** The data binding of a view inflated from a data-binding layout. */
fun <T : ViewDataBinding> View.getBinding(): T = DataBindingUtil.bind(this)!!

/** A list adapter of data-binding rows: [binder] fills a row, [viewCreator] sets up a new one. */
fun <T, B : ViewBinding> getAdapter(
    @LayoutRes layoutResId: Int,
    binder: (T, BaseRecyclerViewAdapter.ViewHolder<B>) -> Unit,
    viewCreator: ((BaseRecyclerViewAdapter.ViewHolder<B>) -> Unit)? = null
) = BaseRecyclerViewAdapter<T, B>(layoutResId, { _, item, holder -> binder(item, holder) }, viewCreator)

fun Context.getCompatColor(@ColorRes colorId: Int) = ContextCompat.getColor(this, colorId)

/** The network's name without the quotes Android may put around it. */
val ScanResult.ssid: String
    get() = (if (Build.VERSION.SDK_INT >= 33) wifiSsid?.toString() else @Suppress("DEPRECATION") SSID).orEmpty().removeSurrounding("\"")

@JvmName("ssidOf")
fun ScanResult.getSsid(): String = ssid

/** A dotted version such as "02.10.3" as a number that orders as the versions do. */
fun String.toNumber(): Long = split('.').fold(0L) { number, part -> number * 1000 + (part.trim().toLongOrNull() ?: 0L) }

@JvmName("currentValueOf")
fun <T : Any> BehaviorSubject<T>.getCurrentValue(): T = currentValue

fun LifecycleOwner.launchWhenStartedRepeated(block: suspend CoroutineScope.() -> Unit) = sharedLaunchWhenStartedRepeated(block)
