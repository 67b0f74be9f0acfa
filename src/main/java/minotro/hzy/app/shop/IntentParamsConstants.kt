package minotro.hzy.app.shop

/**
 * Names of the intent extras passed between screens.
 */
object IntentParamsConstants {

    /** 0 errand orders, 1 chauffeur orders. */
    const val RUN_ERRAND_TYPE = "runErrandType"
}
