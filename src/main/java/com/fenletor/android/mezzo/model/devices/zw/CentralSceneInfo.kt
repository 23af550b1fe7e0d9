package com.fenletor.android.mezzo.model.devices.zw

/** The central scene buttons of a Z-Wave device: each scene id with the key attributes it reports. */
data class CentralSceneInfo(val nodesInfo: List<NodeInfo>) {
    data class NodeInfo(val sceneId: Int, val attributes: List<Int>)
}
