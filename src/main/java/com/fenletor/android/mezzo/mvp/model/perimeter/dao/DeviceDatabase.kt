/*
 * An empty implementation of IDeviceDatabase that adds no members.
 */
package com.fenletor.android.mezzo.mvp.model.perimeter.dao

class DeviceDatabase : IDeviceDatabase
