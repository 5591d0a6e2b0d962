/*
 * Converts a ProductState to and from a JSON string whose optional inapps and subscriptions
 * objects map each product id to its ProductDto fields. serialize builds the object with
 * kotlinx.serialization, while deserialize walks it with org.json and decodes each entry through
 * the same Json instance. As a Parcelable it writes only a marker int, so the creator yields a
 * fresh instance with no carried state.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import dto.ProductDto
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject
import webview.action.Product
import webview.action.ProductState

class BillingPurchases: StateSerializer<ProductState> {
  val json = Json(builderAction = JsonSettings)
  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(0x1)
  }

  override fun serialize(data: ProductState): String {
    val map = LinkedHashMap<String, JsonElement>()
    // Empty lists are left out, and parseProducts turns a missing key back into an empty list, so
    // both lists survive the round trip.
    if (data.inapps.isNotEmpty()) {
      map["inapps"] = encodeDetails(data.inapps)
    }
    if (data.subscriptions.isNotEmpty()) {
      map["subscriptions"] = encodeDetails(data.subscriptions)
    }
    return JsonObject(map).toString()
  }

  override fun deserialize(json: String): ProductState {
    val pro = JSONObject(json)
    // ProductState takes subscriptions first and inapps second here.
    return ProductState(parseProducts("subscriptions", pro), parseProducts("inapps", pro))
  }

  fun encodeDetails(products: List<Product>): JsonObject {
    val map = LinkedHashMap<String, JsonElement>()
    for (from in products) {
      val s = from.id
      val details = when(from) {
        is Product.BasicProduct -> ProductDto(product = from.product, type = from.type, title = from.title, description = from.description, price = from.price)
        is Product.BannerProduct -> ProductDto(product = from.product, type = from.type, title = from.title, description = from.description, price = from.price, discount = from.discount, originalPrice = from.originalPrice, subscriptionPeriod = from.subscriptionPeriod)
      }
      val serializer = ProductDto.serializer()
      val result: JsonElement = json.encodeToJsonElement(serializer, details)
      // Products sharing an id overwrite each other, leaving the last one under that key.
      map[s] = result
    }
    return JsonObject(map)
  }

  fun parseProducts(key: String, obj: JSONObject): List<Product> = obj.optJSONObject(key)?.run {
    keys().asSequence().mapTo(ArrayList<Product>()) { productId ->
      val productString = getJSONObject(productId).toString()
      // Each entry is turned back into a string so kotlinx can decode it; getJSONObject throws if
      // an entry is not an object.
      val productInfo = json.decodeFromString(ProductDto.serializer(), productString)
      val discount = productInfo.discount
      // A non-null discount is what marks a BannerProduct; without one the entry becomes a
      // BasicProduct and originalPrice and subscriptionPeriod are dropped.
      if (discount != null) {
        Product.BannerProduct(productId, productInfo.product, productInfo.type, productInfo.title, productInfo.description, productInfo.price, discount, productInfo.originalPrice, productInfo.subscriptionPeriod)
      } else {
        Product.BasicProduct(productId, productInfo.product, productInfo.type, productInfo.title, productInfo.description, productInfo.price)
      }
    }
  } ?: emptyList()

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<BillingPurchases> = BillingCreator()
  }

  object JsonSettings: (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
      builder.encodeDefaults = true
      // Decoding accepts unknown keys and relaxed syntax, and encoding still writes default-valued
      // fields.
      builder.ignoreUnknownKeys = true
      builder.isLenient = true
    }
  }

  class BillingCreator: Parcelable.Creator<BillingPurchases> {
    override fun createFromParcel(parcel: Parcel): BillingPurchases {
      // The marker int is consumed to keep the parcel position matched with writeToParcel.
      parcel.readInt()
      return BillingPurchases()
    }

    override fun newArray(size: Int): Array<BillingPurchases?> {
      return arrayOfNulls(size)
    }
  }
}
