/*
 * Receives the progress and outcome of OSSUploadUtil.uploadOss; onFail covers an unset endpoint, a
 * missing file, setup exceptions and SDK failures.
 */
package hzy.app.osslibrary

/**
 * 上传进度和结果(在主线程回调)
 */
interface OSSUploadProgressCallback {
    /** current 为百分比，currentSize/totalSize 为已上传/总大小的文字 */
    fun onUploading(current: Int, currentSize: String, totalSize: String)

    /** fileName 为上传后的网络地址，filePath 为本地路径 */
    fun onSuccess(fileName: String, filePath: String)

    fun onFail()
}
