package com.fenletor.mezzo.grouppoparser

/** The group program options the app reads: po is the option's number on the hub. */
enum class GroupProgramOptionsEnum(val po: Int) {
    PO8301(8301),
    PO8302(8302),
    PO8303(8303),
    PO8304(8304),
    PO8306(8306),
    PO8309(8309),
    PO8701(8701),
    PO8702(8702),
}
