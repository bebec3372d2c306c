package app.slider.core.data

import java.io.File
import java.io.FileFilter
import java.io.InputStream

/**
 * Reads the CPU facts ActingActivity uses to pick a render resolution.
 */
object DeviceInfo {

  /** Core count from a range file such as /sys/devices/system/cpu/possible ("0-7" gives 8, "0" gives 1), or -1. */
  fun readCoreCount(path: String): Int {
    val text = try {
      File(path).readText().trim()
    } catch (e: Exception) {
      return -1
    }
    return text.substringAfter('-').toIntOrNull()?.plus(1) ?: -1
  }

  /** Accepts the per-core folders cpu0, cpu1, ... */
  object CpuFileFilter : FileFilter {
    override fun accept(file: File): Boolean = file.name.matches(Regex("cpu[0-9]+"))
  }

  /** The leading number after the colon of the first line that starts with name, or -1. */
  fun parseValue(name: String, stream: InputStream): Int {
    val line = stream.bufferedReader().lineSequence().firstOrNull { it.startsWith(name) } ?: return -1
    return Regex("\\d+").find(line.substringAfter(':'))?.value?.toIntOrNull() ?: -1
  }
}
