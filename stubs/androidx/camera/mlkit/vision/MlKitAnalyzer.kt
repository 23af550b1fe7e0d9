// Stand-in for androidx.camera:camera-mlkit-vision's MlKitAnalyzer, which no registry serves: an
// image analyzer that runs each ML Kit detector on the camera frame and hands their results to the
// consumer on the given executor.
package androidx.camera.mlkit.vision

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.core.util.Consumer
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.interfaces.Detector
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

class MlKitAnalyzer(
    private val detectors: List<Detector<*>>,
    private val targetCoordinateSystem: Int,
    private val executor: Executor,
    private val consumer: Consumer<Result>,
) : ImageAnalysis.Analyzer {

    override fun getTargetCoordinateSystem(): Int = targetCoordinateSystem

    @androidx.annotation.OptIn(androidx.camera.core.ExperimentalGetImage::class)
    override fun analyze(imageProxy: ImageProxy) {
        val image = imageProxy.image ?: return imageProxy.close()
        val values = ConcurrentHashMap<Detector<*>, Any>()
        val tasks = detectors.map { detector ->
            detector.process(image, imageProxy.imageInfo.rotationDegrees)
                .addOnSuccessListener { value -> if (value != null) values[detector] = value }
        }
        Tasks.whenAllComplete(tasks).addOnCompleteListener(executor) {
            imageProxy.close()
            consumer.accept(Result(values))
        }
    }

    class Result(private val values: Map<Detector<*>, Any>) {
        @Suppress("UNCHECKED_CAST")
        fun <T> getValue(detector: Detector<T>): T? = values[detector] as T?
    }
}
