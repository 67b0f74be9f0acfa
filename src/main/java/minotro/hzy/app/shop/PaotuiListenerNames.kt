/*
 * Gives the errand, chauffeur and address screens short names for their listener, observer and
 * runnable classes. A typealias makes no new type: constructing or is-checking through an alias
 * acts on the aliased class itself.
 */
package minotro.hzy.app.shop

/*
 * The errand, chauffeur and address screens name their split-out listeners, observers and
 * runnables by these names; each is the class beside it that does that job.
 */

//跑腿代买/代办（PaotuiDaimaiFragment）
internal typealias MiaoshuEditLayoutClickListener = PaotuiDaimaiFragmentShowSoftKeyboard
/**
 * Renaming a class on the right needs only its line here to change; callers keep using the alias.
 */
internal typealias XuyaoxiaopiaoSelectClickListener = PaotuiDaimaiFragmentToggleTicketNote
internal typealias YuwolianxiSelectClickListener = PaotuiDaimaiFragmentToggleContactNote
internal typealias XiexieSelectClickListener = PaotuiDaimaiFragmentToggleThanksNote
internal typealias ZhidingdizhiClickListener = PaotuiDaimaiFragmentSelectFixedAddress
internal typealias JiujingoumaiClickListener = PaotuiDaimaiFragmentSelectOrderNow
internal typealias FuwushijianClickListener = PaotuiDaimaiFragmentChangeServiceDate
internal typealias ConfirmTextClickListener = PaotuiDaimaiFragmentSubmitClick
/**
 * TimePickerListener serves the Daimai form's picker; ChangeDateTimeSelectListener below serves
 * the Daisong form's.
 */
internal typealias TimePickerListener = PaotuiDaimaiFragmentChangeDateTimePickerView
internal typealias RequestAddressShouTask = AddressShouCacheRunnable

//跑腿帮我送（PaotuiDaisongFragment）
internal typealias QujianClickListener = ChangeDateClickListener
internal typealias WupinClickListener = WupinxinxiClickListener
internal typealias ConfirmClickListener = PayClickListener
internal typealias QsNumObserver = RequestQsNumObserver
internal typealias SelectWupinObserver = SelectWupinInfoObserver
internal typealias ChangeDateTimeSelectListener = TimePickerSelectListener

//同意协议（代买、帮我送）
internal typealias XieyiLayoutClickListener = AgreeToggleClickListener

//支付宝支付（代买、帮我送、跑腿订单详情）
internal typealias AliPayRunnable = DealPayRunnable

//跑腿订单详情的商品照片（物品信息、费用明细的 KindInfoAdapter 见 ShopGoodAdapterTypes.kt）
internal typealias PhotoAdapter = MainPhotoRecyclerAdapter
