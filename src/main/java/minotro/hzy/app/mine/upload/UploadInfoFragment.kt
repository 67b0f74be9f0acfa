/*
 * Collects a name, an ID number, a phone number and both ID card photos, plus business license
 * photos for the merchant entry type, then uploads them and closes the page. The entry type comes
 * from the fragment arguments, and initView uses it to decide which fields and titles are shown.
 * Picked images come back through onActivityResult by request code. The confirm button validates
 * everything before it starts the ID photo upload. PhotoSelectEvent drives what follows: code 1
 * leads to the license upload for merchants or else to closing the page, and code 188 closes the
 * page.
 */
package minotro.hzy.app.mine.upload

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import minotro.hzy.app.R

import cn.luck.picture.lib.PictureSelector

import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.mine_fragment_upload_info.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 上传信息
 */
class UploadInfoFragment : BaseFragment() {
    /**
     * These are the entry types passed through newInstance. Only ENTRY_TYPE_SHANGJIA changes the
     * layout; the other two share the default view.
     */
    companion object {
        //0 代驾 1 跑腿 2 商家
        const val ENTRY_TYPE_DAIJIA = 0
        const val ENTRY_TYPE_PAOTUI = 1
        const val ENTRY_TYPE_SHANGJIA = 2


        /**
         * 获取实例
         */
        fun newInstance(entryType:Int): UploadInfoFragment  {
            val fragment =
                UploadInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.setArguments(bundle)
            return fragment
        }
    }



    /**
     * Stays ENTRY_TYPE_DAIJIA when the fragment was created without arguments.
     */
    private var entryType = ENTRY_TYPE_DAIJIA

    /**
     * These hold the local paths of the picked ID front and back images. An empty string means the
     * image has not been picked yet, and confirm is then blocked.
     */
    var headIconJust = ""
    var headIconBack = ""


    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            entryType = args.getInt("entryType")
        }

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }


    /**
     * The root layout is built only after the view exists, when the page becomes visible and
     * isInitRoot reports that it is not built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout straight away when the page is already visible at creation time.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun initData() {

    }

    override fun initView(mView: View) {
        if (entryType == ENTRY_TYPE_SHANGJIA){
            mView.yyzz_layout.visibility = View.VISIBLE
            // 188 matches the request code that onActivityResult routes back into
            // layout_photo_select.
            mView.layout_photo_select.initData(mContext, 9,188,null,
                AppUtil.displayW, 3,R.drawable.default_add_img,this)
            mView.xingming.setContentHint("填写法人姓名")
            mView.xingming.setTitleStr("法人姓名"+getString(R.string.empty_one_text))
            mView.shenfenzheng.setContentHint("填写法人身份证号码")
            mView.shenfenzheng.setTitleStr("法人身份证")
            mView.shoujihao.setContentHint("填写法人手机号")
            mView.shoujihao.setTitleStr("法人手机号")
        }else{
            mView.yyzz_layout.visibility = View.GONE
        }


        mView.layout_photo_upload.initData(mContext,R.drawable.sfz_1,R.drawable.sfz_2,this)
        mView.layout_photo_upload.renxiangmianTipText.setText("上传身份证人像面")
        mView.layout_photo_upload.guohuimianTipText.setText("上传身份证国徽面")
        AppUtil.setNumberEdittext(mView.shoujihao.contentEdit,11)
        mView.confirm_text.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Taps that AppUtil.isFastClick judges too fast are ignored. The checks then run
                // in order, and the first failure stops the rest.
                if (!AppUtil.isFastClick()){
                    if (mView.xingming.getContentIsEmpty(mContext)||
                        mView.shenfenzheng.getContentIsEmpty(mContext)||
                        mView.shoujihao.getContentIsEmpty(mContext)){
                        return
                    }
                    if (headIconJust.isEmpty()){
                        mContext.showToast("请上传身份证人像面")
                        return
                    }
                    if (headIconBack.isEmpty()){
                        mContext.showToast("请上传身份证国徽面")
                        return
                    }
                    // Visibility serves as the merchant check here, since initView shows
                    // yyzz_layout only for ENTRY_TYPE_SHANGJIA.
                    if (mView.yyzz_layout.visibility== View.VISIBLE){
                        if (mView.layout_photo_select.currentRealImgListSize < 1) {
                            mContext.showToast("请上传营业执照")
                            return
                        }
                    }
                    mView.layout_photo_upload.requestUploadPhoto(mContext,this@UploadInfoFragment)
                }
            }
        })
    }







    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without data are ignored, so earlier selections are kept.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }
        when(requestCode){
            // For license images, each picked path becomes a PhotoListBean, and the whole list is
            // passed to layout_photo_select.
            188 -> {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val resultList: ArrayList<PhotoListBean> = java.util.ArrayList()
                for (it1 in selectList) {
                    val bean =
                        PhotoListBean()
                    bean.photoPath = it1.path
                    resultList.add(bean)
                }
                mView.layout_photo_select.setData(mContext,resultList,null)
            }
            1->{
                // Request codes 1 and 2 fill the ID front and back. Both paths are passed each
                // time, so the side that was not re-picked is kept.
                headIconJust = PictureSelector.obtainMultipleResult(data)[0].path
                mView.layout_photo_upload.setData(headIconJust,headIconBack)
            }
            2->{
                headIconBack =  PictureSelector.obtainMultipleResult(data)[0].path
                mView.layout_photo_upload.setData(headIconJust,headIconBack)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Event code 188 leads straight to requestUpdateInfo. Code 1 first starts the license
        // upload when the license section is visible, and otherwise also ends in
        // requestUpdateInfo. Other codes are ignored.
        if (event.requestCode == 188){
            requestUpdateInfo()
        }else if (event.requestCode == 1){
            if (mView.yyzz_layout.visibility== View.VISIBLE){
                mView.layout_photo_select.requestUploadPhoto(mContext,this)
            }else{
                requestUpdateInfo()
            }
        }
    }


    /**
     * 上传完成后关闭页面
     */
    private fun requestUpdateInfo(){
        // Only finishes the host activity; no request is sent here.
        mContext.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_upload_info
    }
}
