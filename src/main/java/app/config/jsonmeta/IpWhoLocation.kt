/*
 * Holds one IP location lookup result decoded by kotlinx.serialization, mapping snake_case JSON
 * keys to camelCase properties; every field is required.
 */
package app.config.jsonmeta

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName replaces the class name as the serial name, for example as the type
 * discriminator in polymorphic JSON.
 */
@Serializable
@SerialName("com.sollebex.lib.core.config.data.entities.JsonLocationApiIpWho")
data class IpWhoLocation(
    val ip: String,
    val success: Boolean,
    val type: String,
    val country: String,
    @SerialName("country_code") val countryCode: String,
    val region: String,
    @SerialName("region_code") val regionCode: String,
    val city: String,
) {
    /**
     * Prints the serial name's simple name rather than IpWhoLocation.
     */
    override fun toString(): String =
        "JsonLocationApiIpWho(ip=$ip, success=$success, type=$type, country=$country, countryCode=$countryCode, region=$region, regionCode=$regionCode, city=$city)"
}
