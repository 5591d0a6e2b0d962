/*
 * Carries the outcome of a subscription purchase, its source mode and whether the purchase went
 * through, in a form that can be passed through a Parcel. Equality and hashing use both fields,
 * and writeToParcel and CREATOR must keep the same field order: string, then int.
 */
package results

import android.os.Parcel
import android.os.Parcelable

class BuySubscriptionResult(
	val source: CaptureMode,
	val isSubscriptionPurchased: Boolean
) : Parcelable 
{

    override fun equals( other: Any? ): Boolean 
	{
        if ( this === other ) return true
        if ( other !is BuySubscriptionResult ) return false
        if ( source != other.source ) return false
		if ( isSubscriptionPurchased != other.isSubscriptionPurchased ) return false
        return true
    }

	override fun hashCode(): Int 
	{
		var result = source.hashCode()
		result = 31 * result + isSubscriptionPurchased.hashCode()
		return result
	}

	override fun toString(): String 
	{
		return "BuySubscriptionResult(source=$source, isSubscriptionPurchased=$isSubscriptionPurchased)"
	}

    override fun describeContents(): Int 
    {
	 	return 0
    }

    override fun writeToParcel( out: Parcel, flags: Int ) 
    {
        out.writeString( source.name )
		// compareTo(false) yields 1 for true and 0 for false, and createFromParcel turns that back
		// into a Boolean by testing against zero.
		out.writeInt( isSubscriptionPurchased.compareTo( false ) )
    }

	companion object CREATOR : Parcelable.Creator<BuySubscriptionResult> 
	{
		override fun createFromParcel(parcel: Parcel): BuySubscriptionResult 
		{
			// The enum is restored by its name, so renaming a constant breaks parcels already
			// written, and a null or unknown name throws here.
			val source = CaptureMode.valueOf(parcel.readString()!!)
			val isSubscriptionPurchased = parcel.readInt() != 0
			return BuySubscriptionResult(source, isSubscriptionPurchased)
		}


		override fun newArray(size: Int): Array<BuySubscriptionResult?> 
		{
			return arrayOfNulls(size)
		}
	}
}
