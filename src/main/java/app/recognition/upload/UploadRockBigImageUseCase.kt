package app.recognition.upload

import app.crop.CompressionParams
import app.recognition.model.MineralQuery

/** Resizes and uploads a recognition's full-size image. */
interface UploadRockBigImageUseCase {
    suspend operator fun invoke(mineralQuery: MineralQuery, filePath: String, size: Int, compressionParams: CompressionParams): Result<Unit>
}
