package com.fenletor.android.mezzo.mvp.model.perimeter.dao

/** The stored devices, as the perimeter screens reach them. */
interface IDeviceDatabase
