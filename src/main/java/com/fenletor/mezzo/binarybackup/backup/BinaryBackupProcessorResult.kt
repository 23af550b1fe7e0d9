package com.fenletor.mezzo.binarybackup.backup

/**
 * The two memory images a binary backup reads from the hub: its [general] data and its [zwave]
 * (Z-Wave controller) data. The app zips them as the "general" and "zwave" entries.
 */
class BinaryBackupProcessorResult(
    val general: Section,
    val zwave: Section,
) {
    class Section(val data: ByteArray)
}
