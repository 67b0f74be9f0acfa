package minotro.hzy.app.shop

/**
 * @Description: 订单列表适配器
 */
class OrderMainAdapter() {

    //Fragment
    lateinit var fragment: OrderListFragment

}
