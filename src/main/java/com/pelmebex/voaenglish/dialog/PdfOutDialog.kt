/*
 * Fills the layout with the title and path and wires two buttons: open sends ACTION_VIEW typed as
 * PDF, and share wraps ACTION_SEND in a chooser. Both build a FileProvider content URI and go
 * through send.
 */
package com.pelmebex.voaenglish.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.TextView
import androidx.core.content.FileProvider
import com.pelmebex.common.ui.dialog.BaseDialog
import com.pelmebex.voaenglish.R
import com.wkq.base.utils.AlertUtil
import java.io.File

/**
 * Tells where the exported PDF was saved, and opens or shares it.
 */
class PdfOutDialog(val activity: Activity, val path: String, val title: String) : BaseDialog(activity) {

    override fun initDialog() {
        super.initDialog()
        setContentView(R.layout.dialog_pdf_out)
        findViewById<TextView>(R.id.tv_pdf_title).text = "《$title》已导出为PDF"
        findViewById<TextView>(R.id.tv_pdf_path).text = path
        findViewById<TextView>(R.id.tv_pdf_open).setOnClickListener { send(Intent(Intent.ACTION_VIEW).setDataAndType(uri(), "application/pdf")) }
        findViewById<TextView>(R.id.tv_pdf_share).setOnClickListener {
            send(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri()), title))
        }
    }

    /**
     * The authority is the package name plus .fileprovider; getUriForFile throws if no matching
     * provider covers the path.
     */
    private fun uri() = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(path))

    private fun send(intent: Intent) {
        try {
            // The read grant lets the receiving app open the content URI. The dialog closes only
            // after an activity starts, and it stays open with a toast when no app can handle the
            // intent.
            activity.startActivity(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            dismiss()
        } catch (e: ActivityNotFoundException) {
            AlertUtil.showDeftToast(activity, "没有可以打开PDF的应用")
        }
    }
}
