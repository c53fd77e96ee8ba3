package io.ea.documentview.pdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore

/**
 * Draws the pages of an open PDF document into bitmaps with Pdfium.
 */
class PdfRenderer(private val core: PdfiumCore, private val document: PdfDocument) {

    /**
     * Renders page pageIndex at scale into bitmap, turned by rotation degrees (a multiple of 90).
     *
     * @return true when the page was drawn; on failure onError gets the error code and cause.
     */
    fun render(bitmap: Bitmap, renderMode: Int, pageIndex: Int, rotation: Int, scale: Float,
               onError: (Int, Throwable) -> Unit): Boolean {
        // A page that cannot be opened is reported as ERROR_OPEN_PAGE, and nothing is drawn.
        try {
            core.openPage(document, pageIndex)
        } catch (e: Exception) {
            onError(ERROR_OPEN_PAGE, e)
            return false
        }
        return try {
            // At 90 or 270 degrees the upright page is as wide as the bitmap is high.
            val turned = rotation % 180 != 0
            // Points times scale give pixels, truncated: e.g. 595 pt at scale 2 is 1190 px.
            val width = (core.getPageWidthPoint(document, pageIndex) * scale).toInt()
            val height = (core.getPageHeightPoint(document, pageIndex) * scale).toInt()
            val annotations = renderMode and RENDER_ANNOTATIONS != 0
            // Any multiple of 360, including 0 and -360, needs no turn.
            if (rotation % 360 == 0) {
                core.renderPageBitmap(document, bitmap, pageIndex, 0, 0, width, height, annotations)
            } else {
                // Pdfium draws upright only, so the page is drawn aside and turned onto the bitmap.
                val upright = Bitmap.createBitmap(
                        if (turned) bitmap.height else bitmap.width,
                        if (turned) bitmap.width else bitmap.height,
                        Bitmap.Config.ARGB_8888)
                core.renderPageBitmap(document, upright, pageIndex, 0, 0, width, height, annotations)
                val matrix = Matrix()
                // Turns about the upright bitmap's centre, then moves that centre onto the
                // target's: e.g. 800x600 into 600x800 shifts by (-100, 100).
                matrix.postRotate(rotation.toFloat(), upright.width / 2f, upright.height / 2f)
                matrix.postTranslate((bitmap.width - upright.width) / 2f, (bitmap.height - upright.height) / 2f)
                Canvas(bitmap).drawBitmap(upright, matrix, null)
                // Freed at once; it is as large as the target bitmap.
                upright.recycle()
            }
            true
        } catch (e: Exception) {
            // Any failure while measuring, drawing or turning is reported as ERROR_RENDER.
            onError(ERROR_RENDER, e)
            false
        }
    }

    companion object {
        /** Render mode flag: draw the annotations too. */
        const val RENDER_ANNOTATIONS = 1

        /**
         * Tell onError which step failed.
         */
        const val ERROR_OPEN_PAGE = 1
        const val ERROR_RENDER = 2
    }
}
