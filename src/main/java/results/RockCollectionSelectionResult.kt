/*
 * Carries which rock collection was chosen, by local UUID, and whether it was just created, so the
 * pair can be passed back through a Parcel. Fields are written and read in the same order, UUID
 * then int flag, and equals and hashCode compare both.
 */
package results

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

class RockCollectionSelectionResult(
	val collectionLocalId: UUID,
	val isNew: Boolean
) : Parcelable 
{

    override fun equals( other: Any? ): Boolean 
	{
        if ( this === other ) return true
        if ( other !is RockCollectionSelectionResult ) return false
        if ( collectionLocalId != other.collectionLocalId ) return false
		if ( isNew != other.isNew ) return false
        return true
    }

	override fun hashCode(): Int 
	{
		var result = collectionLocalId.hashCode()
		result = 31 * result + isNew.hashCode()
		return result
	}

	override fun toString(): String 
	{
		return "RockCollectionSelectionResult(collectionLocalId=$collectionLocalId, isNew=$isNew)"
	}

    override fun describeContents(): Int 
    {
	 	return 0
    }

    override fun writeToParcel( out: Parcel, flags: Int ) 
    {
        // The UUID travels as a Java Serializable because Parcel has no UUID-specific writer;
        // createFromParcel casts it back.
        out.writeSerializable( collectionLocalId )
		out.writeInt( isNew.compareTo( false ) )
    }

	companion object CREATOR : Parcelable.Creator<RockCollectionSelectionResult> 
	{
		override fun createFromParcel(parcel: Parcel): RockCollectionSelectionResult 
		{
			// A null or non-UUID value here fails the cast, so the writer must always put the UUID
			// first.
			val collectionLocalId = parcel.readSerializable() as UUID

			val isNew = parcel.readInt() != 0
			return RockCollectionSelectionResult(collectionLocalId, isNew)
		}


		override fun newArray(size: Int): Array<RockCollectionSelectionResult?> 
		{
			return arrayOfNulls(size)
		}
	}
}
