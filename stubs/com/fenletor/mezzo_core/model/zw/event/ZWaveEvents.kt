// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.model.zw.event

/**
 * A Z-Wave report the hub pushes: the report code and the node it concerns. On the wire: kind,
 * code, node, then the kind's own values.
 */
sealed class ZWaveEvent(val code: Int, val deviceNumber: Int) {
    override fun toString() = "${this::class.simpleName}(code=$code, node=$deviceNumber)"

    companion object {
        fun fromFields(f: List<String>): ZWaveEvent {
            val code = f[1].toInt()
            val node = f[2].toInt()
            fun i(n: Int) = f[n].toInt()
            fun d(n: Int) = f[n].toDouble()
            return when (f[0]) {
                "basicSet" -> ZWaveBasicSetStatusEvent(code, node, i(3))
                "battery" -> ZWaveBatteryEvent(code, node, i(3))
                "binarySensor" -> ZWaveBinarySensorEvent(code, node, i(3), i(4))
                "centralScene" -> ZWaveCentralSceneEvent(code, node, i(3), i(4))
                "doorLock" -> ZWaveDoorLockEvent(code, node, i(3))
                "meter" -> ZWaveMeterValueEvent(code, node, i(3), d(4))
                "multilevelSensor" -> ZWaveMultilevelSensorEvent(code, node, i(3), i(4), d(5))
                "notification" -> ZWaveNotificationEvent(code, node, i(3), i(4))
                "status" -> ZWaveStatusEvent(code, node, i(3))
                "subDeviceState" -> ZWaveSubDeviceStateEvent(code, node, i(3), i(4))
                else -> ZWaveErrorEvent(code, node, f.getOrNull(3)?.toIntOrNull() ?: -1)
            }
        }
    }
}

class ZWaveBasicSetStatusEvent(code: Int, deviceNumber: Int, val value: Int) : ZWaveEvent(code, deviceNumber)
class ZWaveBatteryEvent(code: Int, deviceNumber: Int, val level: Int) : ZWaveEvent(code, deviceNumber)
class ZWaveBinarySensorEvent(code: Int, deviceNumber: Int, val type: Int, val value: Int) : ZWaveEvent(code, deviceNumber)
class ZWaveCentralSceneEvent(code: Int, deviceNumber: Int, val sceneNumber: Int, val keyAttribute: Int) : ZWaveEvent(code, deviceNumber)
class ZWaveDoorLockEvent(code: Int, deviceNumber: Int, val mode: Int) : ZWaveEvent(code, deviceNumber)
class ZWaveErrorEvent(code: Int, deviceNumber: Int, val errorCode: Int) : ZWaveEvent(code, deviceNumber)
class ZWaveMeterValueEvent(code: Int, deviceNumber: Int, val scale: Int, val value: Double) : ZWaveEvent(code, deviceNumber)
class ZWaveMultilevelSensorEvent(code: Int, deviceNumber: Int, val sensorType: Int, val sensorScale: Int, val sensorValue: Double) : ZWaveEvent(code, deviceNumber)
class ZWaveNotificationEvent(code: Int, deviceNumber: Int, val notificationType: Int, val event: Int) : ZWaveEvent(code, deviceNumber)
class ZWaveStatusEvent(code: Int, deviceNumber: Int, val state: Int) : ZWaveEvent(code, deviceNumber)
class ZWaveSubDeviceStateEvent(code: Int, deviceNumber: Int, val subDeviceNumber: Int, val state: Int) : ZWaveEvent(code, deviceNumber)
