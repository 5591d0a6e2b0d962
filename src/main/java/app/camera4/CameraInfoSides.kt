/*
 * Groups camera descriptions by facing side; toString prints every camera's supported resolutions,
 * one per line.
 */
package app.camera4

data class CameraInfoSides(
    val front: ArrayList<CameraInfo>,
    val back: ArrayList<CameraInfo>
) {

    override fun toString(): String {
        var str = ""

        str += "front = ${front.map{"\n${it.supportedResolutions.map{"\n$it"}}"}} \n"
        str += "back = ${back.map{"\n${it.supportedResolutions.map{"\n$it"}}"}} \n"
        return str
    }
}
