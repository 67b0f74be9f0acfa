package minotro.hzy.app.qrcode

import com.journeyapps.barcodescanner.CaptureActivity

/**
 * The scanner screen set on IntentIntegrator (setCaptureActivity): zxing-android-embedded's
 * capture screen; IntentIntegrator.parseActivityResult reads its result.
 */
class MyCodeCaptureActivity : CaptureActivity()
