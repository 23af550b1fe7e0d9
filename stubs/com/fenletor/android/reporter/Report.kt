// Stand-in for the Croket library's report (see com/fenletor/android/Croket.kt).
package com.fenletor.android.reporter

class Report(
    val email: String?,
    val additionalData: String?,
    val description: String?,
    val log: String,
    val image: ByteArray?,
    val uiCategoryId: Int?,
) {
    class ReportBuilder {
        private var email: String? = null
        private var additionalData: String? = null
        private var description: String? = null
        private var log = ""
        private var image: ByteArray? = null
        private var uiCategoryId: Int? = null

        fun setEmail(email: String?) = apply { this.email = email }
        fun setAdditionalData(data: String) = apply { additionalData = data }
        fun setDescription(text: String) = apply { description = text }
        fun setLog(text: String) = apply { log = text }
        fun setImage(png: ByteArray) = apply { image = png }
        fun setUiCategoryId(id: Int?) = apply { uiCategoryId = id }
        fun build() = Report(email, additionalData, description, log, image, uiCategoryId)
    }
}
