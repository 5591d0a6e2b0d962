/*
 * Turns an image reference into full-size and medium-size addresses for loading. Remote builds
 * both URLs once, when it is constructed, from the configured CDN root, and only the raw path goes
 * into the parcel. An unparcelled Remote therefore recomputes its URLs from the configuration in
 * force at read time. Local returns its path unchanged for both sizes.
 */
package app.dialog2

import android.os.Parcel
import android.os.Parcelable
import app.config2.ApiConfig

sealed class ImageSource : Parcelable {

  abstract fun largeUrl(): String
  abstract fun mediumUrl(): String

  data class Remote(
    val urlPath: String
  ) : ImageSource() {
    // The path is inserted into CDN URL templates for the large and medium sizes; the CDN root
    // comes from the backend setting (ApiConfig)
    private val largeUrl = ensureScheme(urlPath, "${cdnUrl()}%s?size=Lx3")
    private val mediumUrl = ensureScheme(urlPath, "${cdnUrl()}%s?size=Mx3")

    override fun largeUrl(): String {
      return largeUrl
    }

    override fun mediumUrl(): String {
      return mediumUrl
    }

    companion object CREATOR : Parcelable.Creator<Remote> {
      override fun createFromParcel(parcel: Parcel): Remote {
        // Only urlPath is stored, so the derived URLs are rebuilt here instead of being copied.
        return Remote(parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<Remote?> {
        return arrayOfNulls(size)
      }
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(urlPath)
    }
  }

  data class Local(
    val localPath: String
  ) : ImageSource() {
    /**
     * Both sizes are the same local path, because no size variants exist for local files.
     */
    private val largePath = localPath
    private val mediumPath = localPath

    override fun largeUrl(): String {
      return largePath
    }

    override fun mediumUrl(): String {
      return mediumPath
    }

    companion object CREATOR : Parcelable.Creator<Local> {
      override fun createFromParcel(parcel: Parcel): Local {
        return Local(parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<Local?> {
        return arrayOfNulls(size)
      }
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(localPath)
    }
  }
}

/**
 * An absolute http(s) URL is kept as it is; a path is put into the URL template.
 */
private fun cdnUrl(): String = ApiConfig.fromSystemProperties().urlsConfig.baseUrl

private fun ensureScheme(url: String, template: String): String {
  if (url.startsWith("https://") || url.startsWith("http://")) {
    return url
  }
  return String.format(template, url)
}
