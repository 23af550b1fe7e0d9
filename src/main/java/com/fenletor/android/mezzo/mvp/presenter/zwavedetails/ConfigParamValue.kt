package com.fenletor.android.mezzo.mvp.presenter.zwavedetails

/** A configuration parameter's value: the one the device reported (isActual) or its default. */
data class ConfigParamValue(val isActual: Boolean, val value: Long, val number: Int)
