package minotro.hzy.app.shop

/**
 * ARouter paths of the screens opened by path.
 */
object AppRouterPath {

    /** Errand (0) and chauffeur (1) order requests, chosen by IntentParamsConstants.RUN_ERRAND_TYPE. */
    const val RunErrandRequestActivity = "/app/RunErrandRequestActivity"
}
