/*
 * Marks a multilevel delegate that has an input dialog and can be stored in a Parcel.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.interfaces

import android.os.Parcelable

import com.fenletor.android.mezzo.scenes.screens.multilevel.interfaces.HasInputDialog

interface IMultilevelNestedDelegate: HasInputDialog, Parcelable
