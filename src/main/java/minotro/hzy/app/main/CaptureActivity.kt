package minotro.hzy.app.main

/**
 * 扫一扫 from the home header: zxing-android-embedded's scanner screen; the result comes back to
 * MainFragment.onActivityResult (IntentIntegrator.parseActivityResult).
 */
class CaptureActivity : com.journeyapps.barcodescanner.CaptureActivity()
