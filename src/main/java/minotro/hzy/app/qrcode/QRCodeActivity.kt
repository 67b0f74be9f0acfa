/*
 * Shows a shop's QR code, saves it to the gallery and scans other codes. The shop id, name and
 * icon arrive as intent extras from newInstance and feed both the header and the encoded link.
 * initView sizes the code square, starts loading and wires the scan and save buttons. getData
 * encodes the link into bitmapQR and dealData displays it, while dealError and retry show a
 * failure view and reload. A scan result comes back through onActivityResult, which opens a shop
 * page for this app's own link format or hands any other content to an app that can view it.
 */
package minotro.hzy.app.qrcode

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.qrcode.zxing.QRCodeUtil
import minotro.hzy.app.shop.ShopDetailActivity

import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.qrcode_activity_qr_code.*

class QRCodeActivity : AppBaseActivity() {
    override fun getLayoutId(): Int = R.layout.qrcode_activity_qr_code
    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    // Stays 0 when the launching intent has no shopId extra.
    private var shopId = 0
    private var shopName = ""
    private var shopIcon = ""
    // Extras are copied into the fields before super.onCreate, so they already hold the shop data
    // during any setup the base class runs from there.
    protected override fun onCreate(savedInstanceState: Bundle?) {
        shopId = intent.getIntExtra("shopId", shopId)
        shopName = intent.getStringExtra("shopName")
        shopIcon = intent.getStringExtra("shopIcon")
        super.onCreate(savedInstanceState)
    }

    // Side length in pixels of the square code area. initView sets it and getData reuses it as the
    // bitmap size, so it is 0 until initView has run.
    private var width = 0
    override fun initView() {
        layout_header.setTitle("店铺二维码")
        // Screen width minus 52dp and 24dp margins on both sides. Example: on a 1080px screen
        // where dp2px(52f) is 156 and dp2px(24f) is 72, width = 1080 - 312 - 144 = 624.
        width =
            AppUtil.getDisplayW() - StringUtil.dp2px(52f) * 2 - StringUtil.dp2px(24f) * 2
        // The frame is made square with that side, so the generated bitmap of the same size fills
        // it exactly.
        var layoutParams = erweima_layout.layoutParams
        layoutParams.width = width
        layoutParams.height = width
        erweima_layout.layoutParams = layoutParams
        logo_img.setImageURLRound(shopIcon, StringUtil.dp2px(5f))
        header_icon.setImageURLRound(shopIcon, StringUtil.dp2px(4f))
        name_text.setText(shopName)
        initData()
        // The loading view goes up before queryDB starts the load; retry calls queryDB again after
        // a failure.
        showEmptyLoading()
        queryDB()

        //扫一扫
        saoyisao.setOnClickListener {
            // Ignores rapid repeat taps so the scanner is not launched twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The scanner is launched only once CAMERA is granted. Both denial callbacks show the
            // same dialog pointing the user to the app's permission settings.
            StringUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    // QR, Data Matrix and every 1D format listed by IntentIntegrator are accepted.
                    val barcodeFormats: MutableList<String> = ArrayList()
                    barcodeFormats.add("QR_CODE")
                    barcodeFormats.add("DATA_MATRIX")
                    barcodeFormats.addAll(IntentIntegrator.ONE_D_CODE_TYPES)
                    // Request code 100 must match the check in onActivityResult. Beep and the
                    // barcode image copy are turned off, and MyCodeCaptureActivity replaces the
                    // default capture screen.
                    IntentIntegrator(mContext as Activity)
                        .setCaptureActivity(MyCodeCaptureActivity::class.java)
                        .setDesiredBarcodeFormats(barcodeFormats)
                        .setPrompt("请对准二维码")
                        .setBeepEnabled(false)
                        .setRequestCode(100)
                        .setBarcodeImageEnabled(false)
                        .initiateScan()
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                    )
                }
            }, Manifest.permission.CAMERA)
        }
        //保存二维码到相册
        baocun.setOnClickListener {
            // Same repeat-tap guard as the scan button. Saving needs WRITE_EXTERNAL_STORAGE and
            // shows a storage-permission dialog on denial.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            StringUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    // The image comes from the on-screen erweima_root_layout view rather than from
                    // bitmapQR, so it holds whatever that layout currently draws.
                    val layout = erweima_root_layout
                    val bitmap = convertViewToBitmap(layout)
                    if (bitmap != null) {
                        // Writing to the gallery runs on a background executor, and the toast is
                        // posted back with runOnUiThread because it touches the UI.
                        ExecutorObj.newExecutorService().execute {
                            val srr = ImageDownloadUtil.saveImageToGallery(mContext, bitmap)
                            runOnUiThread {
                                // A non-empty string returned by saveImageToGallery counts as
                                // success; null or empty means failure.
                                if (!TextUtils.isEmpty(srr)) {
                                    this@QRCodeActivity.showToast("保存成功")
                                } else {
                                    this@QRCodeActivity.showToast("保存失败")
                                }
                            }
                        }
                    } else {
                        // If the view yields no bitmap, the failure toast is shown without
                        // starting the executor.
                        this@QRCodeActivity.showToast("保存失败")
                    }
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                    )
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    private fun initData() {}
    // getData sets this and dealData reads it. Reading it before getData has assigned it throws
    // UninitializedPropertyAccessException.
    private lateinit var bitmapQR: Bitmap
    override fun getData(isFirst: Boolean) {
        super.getData(isFirst)

        bitmapQR = QRCodeUtil.createQRCodeBitmap(
            "http://download.example/cnyh_download.html?china=china://china/shop?name=$shopName&shopId=$shopId",
            width
        )
    }

    // Switches from the loading view to content and shows the bitmap that getData produced.
    override fun dealData(isFirst: Boolean) {
        super.dealData(isFirst)
        showEmptyContentView()
        erweima_img.setImageBitmap(bitmapQR)
    }

    // On failure, a fail view with an error message replaces the loading view.
    override fun dealError(isFirst: Boolean) {
        super.dealError(isFirst)
        showEmptyFailView("生成二维码错误，请重试")
    }

    override fun retry() {
        super.retry()
        queryDB()
    }

    // Delegates to AppUtil.loadBitmapFromView. The save button treats a null return as a failed
    // save.
    fun convertViewToBitmap(view: View): Bitmap? {
        return AppUtil.loadBitmapFromView(view)
    }

    // Only request code 100, from the scanner launched by saoyisao, is handled here; every other
    // code falls through to super. Any exception inside is caught and only printed, with no toast.
    // This includes a non-numeric shopId failing toInt.
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        //获取解析结果
        val result: IntentResult? =
            IntentIntegrator.parseActivityResult(resultCode, data)
        if (result != null) {
            if (requestCode == 100) {
                try {
                    // Empty contents means either a cancelled scan or a code picked from the
                    // gallery. The gallery case only counts when the result is RESULT_OK and
                    // carries a content extra.
                    if (result.contents.isNullOrEmpty()) {
                        LogUtil.show("=====扫描结果========取消或不是直接扫描二维码,扫描的是相册中的二维码", "zxing")
                        if (resultCode != Activity.RESULT_OK || data == null) {
                            return
                        }
                        // The gallery text is then routed exactly like the camera branch further
                        // down.
                        val content = data.getStringExtra("content")
                        if (content.isNullOrEmpty()) {
                            return
                        }
                        LogUtil.show("=====相册 二维码扫描结果=========$content", "zxing")
                        // Content starting with http is checked for this app's own link, which
                        // carries a china query parameter.
                        if (content.startsWith("http")) {
                            val parse = Uri.parse(content)
                            val chinaUrl = parse.getQueryParameter("china")
                            // An http link without china is an ordinary web link and is handed to
                            // whatever app can view it.
                            if (chinaUrl.isNullOrEmpty()) {
                                try {
                                    val it =
                                        Intent(Intent.ACTION_VIEW, parse)
                                    // startActivity throws when no app can handle the URI. The
                                    // catch logs it, and control falls through to the invalid-code
                                    // toast at the end.
                                    startActivity(it)
                                    overridePendingTransition(
                                        R.anim.push_bottom_in,
                                        R.anim.push_bottom_no
                                    )
                                    return
                                } catch (e: Exception) {
                                    LogUtil.show("无效或链接地址错误", "zxing")
                                }
                            } else {
                                if (chinaUrl.startsWith("china://")) {
                                    LogUtil.show(
                                        "=====相册 二维码扫描结果===china======$chinaUrl",
                                        "zxing"
                                    )
                                    val parse2: Uri = Uri.parse(chinaUrl)
                                    val name = parse2.getQueryParameter("name")
                                    val shopId = parse.getQueryParameter("shopId")
                                    LogUtil.show(
                                        "=====name==" + name + "====shopId===" + shopId
                                                + "===scheme=" + parse2.getScheme() + "===host=====" + parse2.getHost()
                                                + "=port===" + parse2.getPort() + "==path===" + parse2.getPath()
                                                + "==query===" + parse2.getQuery(), "zxing"
                                    )
                                    // A shop page opens only with a non-empty name and a shopId
                                    // other than "0". For example, name=A with shopId=7 opens shop
                                    // 7, while shopId=0 shows the invalid-code toast.
                                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(
                                            shopId
                                        ) && shopId != "0"
                                    ) {
                                        ShopDetailActivity.newInstance(
                                            mContext,
                                            shopId.toInt()
                                        )
                                    } else {
                                        showToast("无效二维码")
                                    }
                                    // Returns whether or not the shop page opened, so the trailing
                                    // invalid-code toast is not shown a second time.
                                    return
                                } else {
                                    try {
                                        val it =
                                            Intent(Intent.ACTION_VIEW, parse)
                                        startActivity(it)
                                        overridePendingTransition(
                                            R.anim.push_bottom_in,
                                            R.anim.push_bottom_no
                                        )
                                        return
                                    } catch (e: Exception) {
                                        LogUtil.show("无效或链接地址错误", "zxing")
                                    }
                                }
                            }
                        } else {
                            // Non-http text is still parsed as a URI and offered to ACTION_VIEW.
                            // If no app takes it, the exception leads to the invalid-code toast.
                            try {
                                val parse = Uri.parse(content)
                                val it =
                                    Intent(Intent.ACTION_VIEW, parse)
                                startActivity(it)
                                overridePendingTransition(
                                    R.anim.push_bottom_in,
                                    R.anim.push_bottom_no
                                )
                                return
                            } catch (e: Exception) {
                                LogUtil.show("无效或链接地址错误", "zxing")
                            }
                        }
                    } else {
                        // A direct camera scan gets the same routing as the gallery branch,
                        // applied to result.contents.
                        LogUtil.show("=====扫描结果=========" + result.contents, "zxing")
                        if (result.contents.startsWith("http")) {
                            val parse = Uri.parse(result.contents)
                            val chinaUrl = parse.getQueryParameter("china")
                            if (chinaUrl.isNullOrEmpty()) {
                                try {
                                    val it =
                                        Intent(Intent.ACTION_VIEW, parse)
                                    startActivity(it)
                                    overridePendingTransition(
                                        R.anim.push_bottom_in,
                                        R.anim.push_bottom_no
                                    )
                                    return
                                } catch (e: Exception) {
                                    LogUtil.show("无效或链接地址错误", "zxing")
                                }
                            } else {
                                if (chinaUrl.startsWith("china://")) {
                                    LogUtil.show("=====二维码扫描结果===china======$chinaUrl", "zxing")
                                    val parse2: Uri = Uri.parse(chinaUrl)
                                    val name = parse2.getQueryParameter("name")
                                    val shopId = parse.getQueryParameter("shopId")
                                    LogUtil.show(
                                        "=====name==" + name + "====shopId===" + shopId
                                                + "===scheme=" + parse2.getScheme() + "===host=====" + parse2.getHost()
                                                + "=port===" + parse2.getPort() + "==path===" + parse2.getPath()
                                                + "==query===" + parse2.getQuery(), "zxing"
                                    )
                                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(shopId) && shopId != "0") {
                                        ShopDetailActivity.newInstance(
                                            mContext,
                                            shopId.toInt()
                                        )
                                    } else {
                                        showToast("无效二维码")
                                    }
                                    return
                                } else {
                                    try {
                                        val it =
                                            Intent(Intent.ACTION_VIEW, parse)
                                        startActivity(it)
                                        overridePendingTransition(
                                            R.anim.push_bottom_in,
                                            R.anim.push_bottom_no
                                        )
                                        return
                                    } catch (e: Exception) {
                                        LogUtil.show("无效或链接地址错误", "zxing")
                                    }
                                }
                            }
                        } else {
                            try {
                                val parse = Uri.parse(result.contents)
                                val it =
                                    Intent(Intent.ACTION_VIEW, parse)
                                startActivity(it)
                                overridePendingTransition(
                                    R.anim.push_bottom_in,
                                    R.anim.push_bottom_no
                                )
                                return
                            } catch (e: Exception) {
                                LogUtil.show("无效或链接地址错误", "zxing")
                            }
                        }
                    }
                    // Reached only when an attempted view intent threw; every other path returns
                    // earlier.
                    showToast("无效二维码")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Request 100 is consumed here, so super never receives it.
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Starts this screen with the extras that onCreate reads. The keys shopId, shopName and
         * shopIcon must stay in step with it.
         */
        fun newInstance(
            mContext: Context, shopId: Int,
            shopName: String,
            shopIcon: String,
        ) {
            mContext.startActivity(
                Intent(
                    mContext, QRCodeActivity::class.java
                ).putExtra("shopId", shopId).putExtra("shopName", shopName)
                    .putExtra("shopIcon", shopIcon)
            )
        }
    }
}
