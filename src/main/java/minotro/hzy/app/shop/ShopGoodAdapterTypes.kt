/*
 * Maps the names used by the split-out goods, cart and order row listeners onto the adapter and
 * listener classes that do the work. ShopGoodAdapterItem and ShopGoodAdapterItemListener both
 * stand for ShopGoodRecyclerAdapter, so either name can receive the same adapter.
 */
package minotro.hzy.app.shop

// The split-out row listeners of the goods lists name their adapter and their siblings by these
// names; each is the class that does the work.

/** Owner of the takeaway goods row listeners (fields fragment, list, baseActivity). */
typealias ShopGoodAdapterItem = ShopGoodRecyclerAdapter

/** Owner of Add/MinusGoodClickListener and GoodDetailClickListener: the same takeaway goods adapter. */
typealias ShopGoodAdapterItemListener = ShopGoodRecyclerAdapter

/** Owner of the recommended-goods row listeners (fields fragment, baseActivity). */
typealias ShopGoodTuijianAdapter = GoodTuijianAdapter

/** Takeaway goods row: plus, minus and row click. */
internal typealias WaimaiJiaClickListener = GoodAddClickListener
/**
 * The three takeaway aliases are internal and visible only in this module, unlike the
 * recommended-goods ones below.
 */
internal typealias WaimaiJianClickListener = GoodMinusClickListener
internal typealias WaimaiRootClickListener = GoodDetailClickListener

/** Recommended goods row: plus, minus and row click. */
typealias GoodJiaClickListener = TuijianPlusClickListener
/**
 * TuijianJiaClickListener is a separate class that only delegates onClick to a new
 * TuijianPlusClickListener, so an is-check for this alias does not match it.
 */
typealias GoodJianClickListener = TuijianMinusClickListener
typealias GoodRootClickListener = TuijianDetailClickListener

/** Order rows on the order detail screen: cancel-or-delete and pay-or-review buttons. */
typealias CancelOrDeleteClickListener = CancelOrderClickListener
typealias PayOrReviewClickListener = PayOrPingjiaClickListener

/** Cart shop row: the select-all-of-this-shop button. */
typealias CarItemSelectClickListener = CarListMainSelectClickListener

/** Cart: goods of one shop in the cart, and the cart list request. */
typealias ItemRecyclerAdapter = CarMainItemAdapter
typealias PageListObserver = CarListDataObserver

/** Order detail: goods and price lines of the order. */
typealias MainGoodItemRecyclerAdapter = GoodItemRecyclerAdapter
typealias MainPriceItemRecyclerAdapter = PriceItemRecyclerAdapter

/** A list of KindInfoBean rows (title and content): the errand order's goods lines. */
typealias KindInfoAdapter = MainRecyclerAdapter

/** Shop name of an order on the order detail screen: opens the shop's page. */
typealias ShopNameClickListener = ShopClickListener
