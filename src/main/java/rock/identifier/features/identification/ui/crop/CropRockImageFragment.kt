/*
 * Shows a captured rock image for cropping. Arguments from the bundle go to the view model through
 * Koin, and Glide loads the image into the crop view. The crop transformation is written to the
 * view model's savedState in onStop and reapplied in setupViews. The buttons forward to the view
 * model. A fragment-result listener handles the subscription purchase outcome: it either navigates
 * to the result or deletes the image, closes the identification scope and goes back.
 */
package rock.identifier.features.identification.ui.crop

import android.graphics.Matrix
import android.os.Build
import android.os.Parcelable
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import app.transform.getInsetsFrom
import app.navigation.BaseFragment
import rock.crop.CropRockImageArgs
import rock.crop.CropRockImageViewModel
import `in`.applyEnterReturnTransitions
import app.dialog2.NavCommand
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import results.BuySubscriptionResult
import results.CaptureMode
import rock.identifier.features.identification.ui.databinding.FragmentCropRockImageBinding
import rock.identifier.stone.gem.crystal.mineral.R

class CropRockImageFragment : BaseFragment<CropRockImageViewModel>(
  layoutId = R.layout.fragment_crop_rock_image,
) {

  companion object {
    /**
     * Key for the nine values of the crop view's 3x3 transformation matrix in savedState.
     */
    internal const val CROP_TRANSFORMATION_MATRIX_KEY = "CROP_TRANSFORMATION_MATRIX"
  }

  val binding by viewBinding(FragmentCropRockImageBinding::bind)

  /**
   * Parsed once on first access, without synchronization. The typed getParcelable overload needs
   * API 33, so older versions use the untyped one and cast. A missing entry fails requireNotNull,
   * and a wrong type fails the cast.
   */
  internal val args: CropRockImageArgs by lazy(LazyThreadSafetyMode.NONE) {
    val bundle = requireArguments()
    val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
      bundle.getParcelable("CropRockImageArgs", CropRockImageArgs::class.java)
    } else {
      bundle.getParcelable<Parcelable>("CropRockImageArgs")
    }
    requireNotNull(parcelable) as CropRockImageArgs
  }

  /**
   * The view model is built with args, so args must be readable whenever viewModel is first
   * accessed.
   */
  override val viewModel: CropRockImageViewModel by viewModel {
    parametersOf(args)
  }

  override fun onStop() {
    super.onStop()

    // getValues copies the 3x3 matrix into a nine-element array, which savedState can hold.
    viewModel.savedState[CROP_TRANSFORMATION_MATRIX_KEY] = binding.cropImageView.currentTransformationMatrix.run {
      val floatArray = FloatArray(9)
      getValues(floatArray)
      floatArray
    }
  }

  override fun setupViewModel() {
    applyEnterReturnTransitions()
  }

  override fun setTheme(theme: Int) {
  }

  override fun setupListeners() {
    val dataClass = viewModel.subscriptionResultKey

    // This listener is tied to this fragment's lifecycle, so results arrive only while it is
    // started.
    parentFragmentManager.setFragmentResultListener(dataClass.requestKey, this) { _, bundle ->
      when (bundle.getString("key_status")) {
        "result_ok" -> {
          val dataBundle = bundle.getBundle("key_data_bundle")
          if (dataBundle != null) {
            // The payload sits in a nested bundle under the same key as the outer entry.
            val result = dataBundle.get("key_data_bundle")
            if (result !is BuySubscriptionResult) {
              throw IllegalAccessException("Wrong data type! ${dataClass.requestKey} $result")
            }

            // Only results whose source is CAMERA_RECOGNITION_LIMITS are acted on; other sources
            // are ignored.
            if (result.source == CaptureMode.CAMERA_RECOGNITION_LIMITS) {
              val mineralFile = viewModel.imageFile

              // A purchase with an existing file continues to the result. Otherwise the file is
              // deleted if present, the scope is closed and navigation goes back.
              if (result.isSubscriptionPurchased && mineralFile != null) {
                viewModel.navigateToResult(mineralFile)
              } else {
                mineralFile?.delete()

                viewModel.identificationScope.close()

                viewModel.sendCommand(NavCommand.BackTo())
              }
            }
          }
        }

        "result_cancel" -> Unit

        else -> Unit
      }
    }
  }

  override fun bindViews() {
    binding.run {
      ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
        val insets = view.getInsetsFrom(windowInsets)

        statusBarSpace.updateLayoutParams {
          height = insets.top
        }

        navigationBarSpace.updateLayoutParams {
          height = insets.bottom
        }
        // The insets are returned unconsumed, so child views still receive them.
        windowInsets
      }
    }
  }

  override fun setupViews() {
    bindViews()

    binding.run {
      closeBtn.setOnClickListener {
        viewModel.cancel()
      }

      retakeBtn.setOnClickListener {
        viewModel.retake()
      }

      cropBtn.setOnClickListener {
        viewModel.crop(cropImageView)
      }

      // The value is read once here, so later changes to resizeParam don't reach minCropSide.
      val maxResizeSize = viewModel.resizeParam.value

      cropImageView.minCropSide = maxResizeSize

      // An absent entry becomes an empty array, which skips the restore below.
      val oldTransformationMatrix =
        viewModel.savedState.get<FloatArray>("$CROP_TRANSFORMATION_MATRIX_KEY") ?: floatArrayOf()

      // Restore the crop transformation saved in onStop
      if (oldTransformationMatrix.isNotEmpty()) {
        cropImageView.savedMatrix = Matrix().apply {
          setValues(oldTransformationMatrix)
        }
      }

      // CENTER_INSIDE with a 4096×4096 override shrinks large images to fit while keeping the
      // aspect ratio. For example, an 8000×6000 photo decodes to about 4096×3072, and small images
      // are not enlarged.
      Glide.with(cropImageView)
        .asDrawable()
        .load(args.filePath)
        .downsample(DownsampleStrategy.CENTER_INSIDE)
        .override(4096, 4096)
        .into(cropImageView)
    }
  }
}
