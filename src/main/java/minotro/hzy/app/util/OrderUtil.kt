/*
 * Maps an order's type and status codes to what the order views show and allow: a status label, a
 * colour, flags for cancel, delete, pay and review, and a payment label. Every function switches
 * first on type (0, 2, 3, 4 or 5) and then on status. Any other type falls to a default of false,
 * black or the generic tip text. In all five types, status 10 is labelled completed and status 11
 * cancelled.
 */
package minotro.hzy.app.util

import android.content.Context

import minotro.hzy.app.R

import hzy.app.networklibrary.bean.OrderInfoBean

/**
 * 订单的一些状态的判断等
 */
object OrderUtil {

    /**
     * An unknown type or status gives the generic "状态提示" text instead of failing. For example,
     * type 2 with status 4 has no branch and shows that text.
     */
    fun getOrderStatusTipText(info: OrderInfoBean): String {
        return when (info.type) {
            0 -> {
                when (info.status) {
                    0 -> "待支付"
                    1 -> "待接单"
                    2 -> "备餐中"
                    3 -> "待配送"
                    4 -> "待取餐"
                    5 -> "配送中"
                    10 -> "已完成"
                    11 -> "已取消"
                    else -> "状态提示"
                }
            }
            2 -> {
                when (info.status) {
                    0 -> "待支付"
                    1 -> "待接单"
                    2 -> "待取货"
                    3 -> "待送达"
                    10 -> "已完成"
                    11 -> "已取消"
                    else -> "状态提示"
                }
            }
            // Type 3 starts at 待接单 and has no unpaid state at 0. Its payment step comes later, at
            // status 3.
            3 -> {
                when (info.status) {
                    0 -> "待接单"
                    1 -> "待出发"
                    2 -> "待到达"
                    3 -> "待结算"
                    10 -> "已完成"
                    11 -> "已取消"
                    else -> "状态提示"
                }
            }
            4 -> {
                when (info.status) {
                    0 -> "待支付"
                    1 -> "待接单"
                    2 -> "待入住"
                    3 -> "待退房"
                    10 -> "已完成"
                    11 -> "已取消"
                    else -> "状态提示"
                }
            }
            // Type 5 has only two live states, unpaid and 待使用, before it reaches 10 or 11.
            5 -> {
                when (info.status) {
                    0 -> "待支付"
                    1 -> "待使用"
                    10 -> "已完成"
                    11 -> "已取消"
                    else -> "状态提示"
                }
            }
            else -> "状态提示"
        }
    }

    /**
     * 是否能取消
     */
    fun isCanCancel(info: OrderInfoBean): Boolean {
        // Types 0, 2 and 4 can be cancelled only at status 0 or 1. Types 3 and 5 can be cancelled
        // only at status 0.
        return when (info.type) {
            0 -> {
                info.status == 0 || info.status == 1
            }
            2 -> {
                info.status == 0 || info.status == 1
            }
            3 -> {
                info.status == 0
            }
            4 -> {
                info.status == 0 || info.status == 1
            }
            5 -> {
                info.status == 0
            }
            else -> false
        }
    }

    /**
     * 是否能删除
     */
    fun isCanDelete(info: OrderInfoBean): Boolean {
        // The same rule holds for every listed type: only a completed (10) or cancelled (11) order
        // may be deleted.
        return when (info.type) {
            0 -> {
                info.status == 10 || info.status == 11
            }
            2 -> {
                info.status == 10 || info.status == 11
            }
            3 -> {
                info.status == 10 || info.status == 11
            }
            4 -> {
                info.status == 10 || info.status == 11
            }
            5 -> {
                info.status == 10 || info.status == 11
            }
            else -> false
        }
    }

    /**
     * 获取状态提示颜色
     */
    fun getStatusColorTip(mContext: Context, info: OrderInfoBean): Int {
        // Both colours are read before the switch. Completed or cancelled orders get black, and
        // every other status gets the main colour; for example, type 4 with status 2 gives
        // main_color.
        val blackColor = mContext.resources.getColor(R.color.black)
        val mainColor = mContext.resources.getColor(R.color.main_color)
        return when (info.type) {
            0 -> {
                if (info.status == 10 || info.status == 11) {
                    blackColor
                } else {
                    mainColor
                }
            }
            2 -> {
                if (info.status == 10 || info.status == 11) {
                    blackColor
                } else {
                    mainColor
                }
            }
            3 -> {
                if (info.status == 10 || info.status == 11) {
                    blackColor
                } else {
                    mainColor
                }
            }
            4 -> {
                if (info.status == 10 || info.status == 11) {
                    blackColor
                } else {
                    mainColor
                }
            }
            5 -> {
                if (info.status == 10 || info.status == 11) {
                    blackColor
                } else {
                    mainColor
                }
            }
            else -> blackColor
        }
    }

    /**
     * 是否是待支付的订单
     */
    fun isWaitPayOrder(info: OrderInfoBean): Boolean {
        return when (info.type) {
            0 -> {
                info.status == 0
            }
            2 -> {
                info.status == 0
            }
            // For type 3 the payable point is status 3, the settlement step, not status 0.
            3 -> {
                info.status == 3
            }
            4 -> {
                info.status == 0
            }
            5 -> {
                info.status == 0
            }
            else -> false
        }
    }

    /**
     * 是否是待收货的订单
     */
    fun isWaitShouhuo(info: OrderInfoBean): Boolean {
        return when (info.type) {
            else -> false
        }
    }

    /**
     * 是否是待评价
     */
    fun isWaitPingjia(info: OrderInfoBean): Boolean {
        return when (info.type) {
            0 -> {
                // Only type 0 can be awaiting review, and only when the order is completed and
                // isComment is 0.
                info.status == 10 && info.isComment == 0
            }
            else -> false
        }
    }

    /**
     * 构造状态
     */
    fun getPaymentType(paymentType: Int, paymentStatus: Int): String {
        /*
        * 	零钱支付  paymentType = 2
            微信支付  paymentType = 1
            支付宝支付 paymentType = 0
        * */
        //paymentStatus 0未支付状态
        val payTypeString = when (paymentType) {
            // Any code other than 0, 1 or 2 is labelled as points.
            0 -> "支付宝"
            1 -> "微信"
            2 -> "余额"
            else -> "积分"
        }
        // An unpaid status overrides the method label. For example, (1, 0) gives "未支付" while (1,
        // 1) gives "微信".
        return if (paymentStatus == 0) {
            "未支付"
        } else payTypeString
    }
}
