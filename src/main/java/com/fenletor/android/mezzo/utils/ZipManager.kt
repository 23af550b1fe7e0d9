/*
 * Writes a list of named in-memory byte arrays into a zip file at the given path, one entry per
 * element, in list order, with writeEntry copying each entry's bytes.
 */
package com.fenletor.android.mezzo.utils

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ZipManager : ILoggable {
    class Entry(val name: String, val bytes: ByteArray)

    fun zip(entries: List<Entry>, zipFileName: String) {
        try {
            // use closes the stream, which finishes the archive; on failure it closes before the
            // catch block deletes the file.
            ZipOutputStream(FileOutputStream(zipFileName)).use { out ->
                var i = 0
                val entriesSize = entries.size
                while (i < entriesSize) {
                    val entry = entries[i]
                    log("Adding: " + entry.name)
                    out.putNextEntry(ZipEntry(entry.name))
                    writeEntry(out, entry)
                    i++
                }
            }
        } catch (ex: Exception) {
            // Errors are printed, the partly written file is removed, and the error is passed
            // on to the caller.
            ex.printStackTrace()
            File(zipFileName).delete()
            throw ex
        }
    }

    private fun writeEntry(zipOutputStream: ZipOutputStream, entry: Entry) {
        zipOutputStream.write(entry.bytes)
    }
}
