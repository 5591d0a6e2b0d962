/*
 * Describes what image a dialog shows as a closed set of parcelable variants: an image source, a
 * resource id, a remote URL string, or nothing. Each variant writes exactly one value to the
 * parcel, and its CREATOR reads that same value back in the same order. The read and write sides
 * must change together, or unparcelling reads the wrong bytes.
 */
package app.dialog2

import android.os.Parcel
import android.os.Parcelable

sealed class ImageContent : Parcelable {
  data class ImageComplex(
    val imageSource: ImageSource
  ) : ImageContent()  {
    /**
     * The companion is named CREATOR so the class gets the static CREATOR field Android looks for
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ImageComplex> {
      override fun createFromParcel(parcel: Parcel): ImageComplex {
        // The nested source is read with this class's loader, and the !! throws if the parcel held
        // null.
        return ImageComplex(parcel.readParcelable(ImageComplex::class.java.classLoader)!!)
      }

      override fun newArray(size: Int): Array<ImageComplex?> {
        return arrayOfNulls(size)
      }
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeParcelable(imageSource, flags)
    }
  }

  data class ImageRes(
    val resId: Int
  ) : ImageContent() {

    companion object CREATOR : Parcelable.Creator<ImageRes> {
      override fun createFromParcel(parcel: Parcel): ImageRes {
        // The only value is the resource id, so writing and reading one int keeps the parcel in
        // step.
        return ImageRes(parcel.readInt())
      }

      override fun newArray(size: Int): Array<ImageRes?> {
        return arrayOfNulls(size)
      }
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeInt(resId)
    }
  }

  data class ImageRemote(
    val url: String
  ) : ImageContent() {

    companion object CREATOR : Parcelable.Creator<ImageRemote> {
      override fun createFromParcel(parcel: Parcel): ImageRemote {
        // The !! throws on a null string, so url must never be written as null.
        return ImageRemote(parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<ImageRemote?> {
        return arrayOfNulls(size)
      }
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(url)
    }
  }

  data object NoImage : ImageContent(), Parcelable {

    @JvmField
    val CREATOR = object : Parcelable.Creator<NoImage> {
      override fun createFromParcel(parcel: Parcel): NoImage {
        // The int written by writeToParcel is read and thrown away, so the parcel position matches
        // what was written, and the single instance is returned.
        parcel.readInt()
        return NoImage
      }

      override fun newArray(size: Int): Array<NoImage?> {
        return arrayOfNulls(size)
      }
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // NoImage has no data, but one int is written so the creator always has a value to consume.
      dest.writeInt(1)
    }
  }
}
