/*
 * Writes debug and error messages to the Android log, each framed by SNLog banner lines. It is
 * Parcelable, and the debug flag, stored as an int, is the only state it writes to and reads back
 * from a Parcel.
 */
package app.events

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import outcome.Failure
import outcome.SnError
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class SnLog(val debugEnabled: Boolean) : Logger, Parcelable {

  override fun logDebug(tag: String, message: String) {
    // Debug output is dropped unless debugEnabled; the error methods below log regardless of the
    // flag.
    if (debugEnabled) Log.d(tag, " \nSNLog//---------------\nType: Debug \nMessage: $message \n---------------//SNLog")
  }

  override fun logException(tag: String, message: String?, exception: Exception?) {
    // Unknown-host and socket-timeout exceptions are reported as SnError.Network, so their message
    // and stack trace are not logged.
    when (exception) {
      is UnknownHostException    -> logSnError(tag, SnError.Network)
      is SocketTimeoutException  -> logSnError(tag, SnError.Network)
      else                       -> {
        Log.e(tag, " \nSNLog//---------------\nType: ${Failure.instance} \nMessage: $message \n", exception)
        // The closing banner is a separate entry so it comes after the stack trace attached to the
        // first entry.
        Log.e(tag, "---------------//SNLog")
      }
    }
  }

  override fun logSnError(tag: String, snError: SnError) {
    Log.e(tag, " \nSNLog//---------------\nType: ${snError.type} \nCode: ${snError.code} \nMessage: ${snError.message} \n---------------//SNLog")
  }

  companion object CREATOR : Parcelable.Creator<SnLog> {
    override fun createFromParcel(parcel: Parcel): SnLog {
      // Reads the int written by writeToParcel; any nonzero value restores debugEnabled as true.
      return SnLog(parcel.readInt() != 0)
    }

    override fun newArray(size: Int): Array<SnLog?> {
      return Array(size) { null }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(if (debugEnabled) 1 else 0)
  }
}
