/*
 * Shows a grid of picked photos or videos and lets the user pick more, delete, reorder by
 * long-press drag and preview; it then uploads local files and broadcasts the resulting paths.
 * mList is the one backing list shared by the adapter, the drag callback, the click handlers and
 * the upload step. Unless isSelectAll or isOnlyChakan is set, the list ends with a placeholder
 * bean whose isAdd is set, and the counting code subtracts it. The host must call initData or one
 * of the setData overloads first, because they build the adapter and the drag callback that later
 * calls rely on. Picker results return to the host under requestCode, and requestUploadPhoto posts
 * a PhotoSelectEvent carrying the comma-joined paths.
 */
package hzy.app.networklibrary.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import org.greenrobot.eventbus.EventBus

/**
 * Can be inflated from XML through the two-argument constructor; the attributes are passed on to
 * FrameLayout and not read here.
 */
class LayoutPhotoSelect(mContext: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(mContext, attributeSet) {
    private var SELECT_LIMIT_NUM: Int = 9//允许选择图片最大数
    /**
     * Created together with the adapter. setData and deleteItem hand it each new isSelectAll
     * value, so it must exist before those calls touch it.
     */
    private lateinit var callback: MyItemTouchHelperCallBack<PhotoListBean>
    private lateinit var view: View
    private lateinit var mList: ArrayList<PhotoListBean>
    /**
     * Collects every entry removed through a delete button for the life of the view;
     * requestUploadPhoto only checks whether it is empty.
     */
    private lateinit var mListDelete: ArrayList<PhotoListBean>
    private var mAdapter: BaseRecyclerAdapter<PhotoListBean>? = null
    /**
     * Passed to the picker's forResult and copied into each PhotoSelectEvent, so one host with
     * several pickers can tell them apart.
     */
    private var requestCode: Int = 188
    /**
     * Grid width in pixels and the column count. Both are read only when the adapter is built, so
     * values given in later initData or setData calls do not resize existing cells.
     */
    private var mWidth: Int = 0
    private var spanCount: Int = 0
    // Callers read both .photo and getPhoto().
    @get:JvmName("photoValue")
    var photo = ""
    /**
     * Explicit getter next to the property, whose JVM getter is renamed to photoValue so the two
     * signatures do not clash. The value is the last joined string posted by pushEvent.
     */
    fun getPhoto(): String = photo
    /**
     * Video mode: the picker lists videos, uploads go to Constant.DIR_VOD, tapping an item goes to
     * clickOpenVideoAct, and the update setData marks appended beans as videos.
     */
    private var isVod: Boolean = false
    private var isCamera = false
    /**
     * When set, tapping the add tile goes to ClickListener.goodPhotoClick instead of the built-in
     * picker.
     */
    private var isGoodPhoto: Boolean = false
    private var defaultAddImg = 0//设置添加按钮的图片
    /**
     * True when the list holds no add tile, either because the limit was reached or because
     * isDefaultSelectAll is set; counters use it to decide whether to subtract one.
     */
    private var isSelectAll = false
    private var isDefaultSelectAll = false//是否默认就隐藏添加按钮
    /**
     * When set, initData and the update setData add no tile, and delete buttons are hidden.
     */
    private var isOnlyChakan = false
    private var mClickListener: ClickListener? = null

    /**
     * Returns the backing list itself, tile included when present; changes made through it reach
     * the grid only after the adapter is notified.
     */
    fun getList(): ArrayList<PhotoListBean> {
        return mList
    }

    fun isSelectVideo(): Boolean {
        for (bean: PhotoListBean in mList) {
            if (bean.isVideo) {
                return true
            }
        }
        return false
    }

    fun isSelectPhoto(): Boolean {
        return mList.size > 0
    }

    /**
     * Runs after the primary constructor, so both lists exist before initData. The width and span
     * set here are replaced by initData or setData.
     */
    init {
        init(mContext)
        mWidth = AppUtil.getDisplayW()
        spanCount = 3
        photo = ""
    }

    private fun init(mContext: Context) {
        // With a non-null root, inflate attaches the layout to this and returns this, so view is
        // this FrameLayout and the params below replace its own.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_photo_select, this)
        this.view = view
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mListDelete = ArrayList()
        mList = ArrayList()
    }

    /**
     * 只需调用一次，后期数据更新使用setData
     * isCamera选择器中是否显示拍照
     */
    fun initData(
        mContext: BaseActivity,
        max: Int = 9,
        requestCode: Int = 188,
        photo_num_tip_text: TextView? = null,
        mWidth: Int = AppUtil.getDisplayW(),
        spanCount: Int = 3,
        defaultAddImg: Int = R.drawable.default_add_img,
        fragment: Fragment? = null,
        isVod: Boolean = false,
        isDefaultSelectAll: Boolean = false,
        isOnlyChakan: Boolean = false,
        isGoodPhoto: Boolean = false,
        isCamera: Boolean = false,
    ) {
        // Each call empties the list, dropping earlier choices. The tile is put back only when
        // neither isDefaultSelectAll nor isOnlyChakan is set; with max 9 and the defaults this
        // leaves one add tile and a counter of 0/9.
        this.isCamera = isCamera
        this.isGoodPhoto = isGoodPhoto
        this.isOnlyChakan = isOnlyChakan
        this.isVod = isVod
        this.defaultAddImg = defaultAddImg
        this.mWidth = mWidth
        this.spanCount = spanCount
        this.requestCode = requestCode
        SELECT_LIMIT_NUM = max
        this.mList.clear()
        this.isDefaultSelectAll = isDefaultSelectAll
        this.isSelectAll = isDefaultSelectAll
        if (!isSelectAll && !isOnlyChakan){
            var addBean = PhotoListBean()
            addBean.isAdd = true
            mList.add(addBean)
        }
        // The adapter, touch helper and callback are built only on the first call; later calls
        // just refresh the existing adapter over the same list.
        if (mAdapter == null) {
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_photo)
            mAdapter = initPhotoRecyclerAdapter(mContext, recyclerView, mList, photo_num_tip_text, fragment)
        } else {
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 获取选择的真实图片数量
     */
    val currentRealImgListSize: Int @JvmName("currentRealImgListSizeValue") get() = getCurrentRealImgListSize()

    /**
     * Real item count: the whole list when full, otherwise one less for the tile. For example,
     * four photos plus the tile give 4.
     */
    fun getCurrentRealImgListSize(): Int {
        if (isSelectAll) {
            return mList.size
        }
        return mList.size - 1
    }

    /**
     * 初始化数据
     */
    fun setData(
        mContext: BaseActivity,
        images: ArrayList<PhotoListBean>,
        max: Int,
        requestCode: Int,
        mWidth: Int = AppUtil.getDisplayW(),
        spanCount: Int = 4,
        defaultAddImg: Int = R.drawable.default_add_img,
        isVod: Boolean = false,
        photo_num_tip_text: TextView? = null,
        fragment: Fragment? = null,
    ) {
        // Replaces the whole list with images and decides fullness from the image count alone.
        // With max 9, eight images get a trailing tile (9 entries), while nine or more set
        // isSelectAll with no tile. isOnlyChakan and isDefaultSelectAll are not consulted here.
        this.isVod = isVod
        this.defaultAddImg = defaultAddImg
        this.mWidth = mWidth
        this.spanCount = spanCount
        this.requestCode = requestCode
        SELECT_LIMIT_NUM = max
        // The adapter is built before callback is used below, since callback is assigned inside
        // initPhotoRecyclerAdapter.
        if (mAdapter == null) {
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_photo)
            mAdapter = initPhotoRecyclerAdapter(mContext, recyclerView, mList, photo_num_tip_text, fragment)
        }
        mList.clear()
        mList.addAll(images)
        if (mList.size < SELECT_LIMIT_NUM) {
            isSelectAll = false
            callback.setSelectAll(isSelectAll)
            var addBean = PhotoListBean()
            addBean.isAdd = true
            mList.add(addBean)
        } else {
            isSelectAll = true
            callback.setSelectAll(isSelectAll)
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 更新数据
     */
    fun setData(
        mContext: BaseActivity,
        images: ArrayList<PhotoListBean>,
        photo_num_tip_text: TextView? = null,//添加了photo_num_tip_text显示已选图片数量
        isNeedId: Boolean = false,//当使用服务器没有返回id的数据的时候，需要赋值的id,取值 bean.hashCode()
        fragment: Fragment? = null,
    ) {
        // Appends images to the current list instead of replacing it, building the adapter first
        // if needed so callback is ready.
        if (mAdapter == null) {
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_photo)
            mAdapter = initPhotoRecyclerAdapter(mContext, recyclerView, mList, photo_num_tip_text, fragment)
        }
        // When present, the add placeholder is last, so it is removed before the
        // new items are added and put back after the limit check.
        if (!isSelectAll) {
            if (mList.size > 0 && mList[mList.size - 1].isAdd) {
                mList.removeAt(mList.size - 1)
            }
        }
        for (bean: PhotoListBean in images) {
            if (isNeedId) {
                bean.id = bean.hashCode()
            }
            // Every appended bean takes the current video mode, overwriting the flag it carried.
            bean.isVideo = isVod
            mList.add(bean)
        }
        // The tile is restored only below the limit. With limit 9, seven photos plus three new
        // ones make ten entries, so isSelectAll becomes true and no tile is added; six plus two
        // make eight, and the tile brings the list to nine. In view-only mode neither branch runs,
        // and the flag keeps its earlier value.
        if (isDefaultSelectAll) {
            isSelectAll = true
            callback.setSelectAll(isSelectAll)
        } else if (!isOnlyChakan) {
            if (mList.size < SELECT_LIMIT_NUM) {
                isSelectAll = false
                callback.setSelectAll(isSelectAll)
                var addBean = PhotoListBean()
                addBean.isAdd = true
                mList.add(addBean)
            } else {
                isSelectAll = true
                callback.setSelectAll(isSelectAll)
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    fun setClickListener(listener: ClickListener) {
        this.mClickListener = listener
    }

    /**
     * Builds the grid adapter over the shared list, wires taps and long presses, and attaches an
     * ItemTouchHelper for drag reordering. It also assigns the callback field, which is why each
     * public entry point builds the adapter before using callback.
     */
    private fun initPhotoRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<PhotoListBean>,
        photo_num_tip_text: TextView?,
        fragment: Fragment?,
    ): BaseRecyclerAdapter<PhotoListBean> {
        // Declared early so the long-press handler can reference it; it is assigned at the end of
        // this method, before any touch can arrive.
        lateinit var mItemTouchHelper: ItemTouchHelper
        recyclerView.isNestedScrollingEnabled = false
        val rv_padding_left = StringUtil.dp2px(12f)
        val rv_padding_right = StringUtil.dp2px(12f) - StringUtil.dp2px(2f)
        val rv_padding_bottom = StringUtil.dp2px(6f)
        val rv_space_right = StringUtil.dp2px(2f)
        recyclerView.setPadding(rv_padding_left, 0, rv_padding_right, 0)
        // Cell sizing, assuming dp2px yields 3 px per dp, with mWidth 1080 and 3 columns: padding
        // of 36 left and 30 right leaves 1014, so each cell is 338 wide and 356 tall and the image
        // is 332 square. With one column the add tile is sized as if there were four columns.
        val item_width = (mWidth - rv_padding_left - rv_padding_right) / spanCount
        val item_adapter_width = if (spanCount == 1) ((mWidth - rv_padding_left - rv_padding_right) / 4) else item_width
        val iv_width = item_width - rv_space_right
        val iv_adapter_width = item_adapter_width - rv_space_right
        val item_height = item_width + rv_padding_bottom
        // This local adapter shadows the field so the bind and click handlers can reach it before
        // the method returns it.
        lateinit var mAdapter: BaseRecyclerAdapter<PhotoListBean>
        mAdapter = object : BaseRecyclerAdapter<PhotoListBean>(R.layout.photo_item_add_photo, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    val itemView = holder.itemView
                    // The counter is rewritten on every bind, showing the real count over the
                    // limit.
                    if (isSelectAll) {
                        photo_num_tip_text?.text = "${list.size}/$SELECT_LIMIT_NUM"
                    } else {
                        photo_num_tip_text?.text = "${list.size - 1}/$SELECT_LIMIT_NUM"
                    }
                    viewSetLayoutParamsWh(itemView.findViewById<FrameLayout>(R.id.img_layout), item_width, item_height)
                    itemView.findViewById<FrameLayout>(R.id.img_layout).setPadding(0, 0, rv_space_right, rv_padding_bottom)
                    // The add tile shows defaultAddImg as its background with image content
                    // cleared, so a recycled photo cell does not keep its old bitmap.
                    if (bean.isAdd) {//添加按钮样式
                        viewSetLayoutParamsWh(itemView.findViewById<ImageView>(R.id.img_photo), iv_adapter_width, iv_adapter_width)
                        itemView.findViewById<ImageView>(R.id.img_photo).setImageBitmap(null)
                        itemView.findViewById<ImageView>(R.id.img_photo).setImageDrawable(null)
                        itemView.findViewById<ImageView>(R.id.img_photo).setBackgroundResource(defaultAddImg)
                        itemView.findViewById<ImageView>(R.id.img_delete).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.video_tip_img).visibility = View.GONE
                    } else {
                        viewSetLayoutParamsWh(itemView.findViewById<ImageView>(R.id.img_photo), iv_width, iv_width)
                        // The background is cleared before the rounded load so a recycled add tile
                        // does not keep its add image.
                        itemView.findViewById<ImageView>(R.id.img_photo).setBackgroundResource(0)
                        itemView.findViewById<ImageView>(R.id.img_photo).setImageDrawable(null)
                        itemView.findViewById<ImageView>(R.id.img_photo).setImageURLRound(bean.photoPath, StringUtil.dp2px(6f), true, iv_width, iv_width)
                        itemView.findViewById<ImageView>(R.id.img_delete).visibility = if (isOnlyChakan) View.GONE else View.VISIBLE
                        if (bean.isVideo) {
                            itemView.findViewById<ImageView>(R.id.video_tip_img).visibility = View.VISIBLE
                        } else {
                            itemView.findViewById<ImageView>(R.id.video_tip_img).visibility = View.GONE
                        }
                    }
                    // The position is read from the holder at click time, since the position given
                    // at bind time can be stale after deletes or drags.
                    itemView.findViewById<ImageView>(R.id.img_delete).setOnClickListener {
                        deleteItem(bean, mAdapter.getRealPosition(holder), photo_num_tip_text)
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The add tile cannot be dragged.
                if (!list[position].isAdd) {
                    mItemTouchHelper.startDrag(holder)
                }
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    // Taps that come too quickly after the last one are ignored.
                    if (AppUtil.isFastClick()) return
                    val pos = mAdapter.getRealPosition(holder)
                    val bean = list[pos]
                    if (bean.isAdd) {
                        if (isGoodPhoto) {
                            goodPhotoClick(mContext, fragment)
                        } else {
                            photoClick(mContext, fragment)
                        }
                    } else {
                        // In video mode the tap passes the bean's photoPath and videoPath to the
                        // listener; without a listener nothing happens.
                        if (isVod) {
                            if (mClickListener != null) {
                                mClickListener?.clickOpenVideoAct(bean.photoPath, bean.videoPath)
                            }
                        } else {
                            val itemView = holder.itemView
                            val list_info = ArrayList<ImageInfo>()
                            // The preview list holds every entry when there is no tile, otherwise
                            // all but the last entry. Each ImageInfo is built from the tapped
                            // cell's ImageView.
                            if (isSelectAll || isOnlyChakan) {
                                for (item: PhotoListBean in list) {
                                    list_info.add(mContext.getImageInfo(item.photoPath, itemView.findViewById<ImageView>(R.id.img_photo)))
                                }
                            } else {
                                var i = 0
                                for (item: PhotoListBean in list) {
                                    if (i < (list.size - 1)) {
                                        list_info.add(mContext.getImageInfo(item.photoPath, itemView.findViewById<ImageView>(R.id.img_photo)))
                                    }
                                    i++
                                }
                            }
                            // pos indexes both lists alike because the tile, when present, is
                            // last.
                            mContext.startPreviewImageActivity(list_info, pos, false)
                        }
                    }
                }
            }
        })
        val layoutManager = GridLayoutManager(mContext, spanCount)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        // A zero change duration stops the default cross-fade when cells are rebound after
        // notifyDataSetChanged.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        mAdapter.setIsLongClick(true)
        // The callback receives the same list and adapter as the grid.
        callback = MyItemTouchHelperCallBack(mContext, list, mAdapter)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(recyclerView)
        return mAdapter
    }

    /**
     * Hooks for the host. Each method has an empty default body, so implementers override only
     * what they need.
     */
    interface ClickListener {
        fun clickOpenVideoAct(photo: String, url: String) {}

        fun clickDeleteNeedDialog(deleteListener: DeleteConfirmListener) {}

        fun deleteInfo(item: PhotoListBean) {}

        fun goodPhotoClick(mContext: BaseActivity, fragment: Fragment?) {}
    }

    /**
     * Removes the tapped entry, records it in mListDelete and tells the listener. If the list was
     * full and isDefaultSelectAll is not set, a tile is appended and the whole grid refreshed:
     * with limit 9 and nine photos, deleting one leaves eight photos plus the tile, and the
     * counter reads 8/9.
     */
    private fun deleteItem(itemBean: PhotoListBean, pos: Int, photo_num_tip_text: TextView?) {
        mListDelete.add(itemBean)
        mList.removeAt(pos)
        mAdapter?.notifyItemRemoved(pos)
        if (!isDefaultSelectAll && isSelectAll) {
            this.isSelectAll = false
            callback.setSelectAll(isSelectAll)
            var addBean = PhotoListBean()
            addBean.isAdd = true
            mList.add(addBean)
            mAdapter?.notifyDataSetChanged()
        }
        if (isSelectAll) {
            photo_num_tip_text?.text = "${mList.size}/$SELECT_LIMIT_NUM"
        } else {
            photo_num_tip_text?.text = "${mList.size - 1}/$SELECT_LIMIT_NUM"
        }
        mClickListener?.deleteInfo(itemBean)
    }

    /**
     * Delegates to the listener; without one nothing happens.
     */
    private fun goodPhotoClick(mContext: BaseActivity, fragment: Fragment?) {
        mClickListener?.goodPhotoClick(mContext, fragment)
    }

    /** 上传图片 */
    fun photoClick(mContext: BaseActivity, fragment: Fragment?) {
        // Refuses to open the picker when the real count equals the limit; with a tile present,
        // the +1 discounts it. For example, limit 9 with eight photos plus the tile gives 9 - 9 +
        // 1 = 1, so the picker opens.
        if (isSelectAll) {
            if (SELECT_LIMIT_NUM - mList.size == 0) {
                mContext.showToast("最多选择${SELECT_LIMIT_NUM}张")
                return
            }
        } else {
            if (SELECT_LIMIT_NUM - mList.size + 1 == 0) {
                mContext.showToast("最多选择${SELECT_LIMIT_NUM}张")
                return
            }
        }
        uploadPhoto(mContext, fragment)
    }

    /**
     * Remaining slots for the picker. For example, limit 9 with four photos plus the tile (5
     * entries) gives 9 - 5 + 1 = 5.
     */
    private fun maxSelectSum(): Int {
        return if (isSelectAll) SELECT_LIMIT_NUM - mList.size else SELECT_LIMIT_NUM - mList.size + 1
    }

    /** 上传图片 */
    @SuppressLint("InflateParams")
    private fun uploadPhoto(mContext: BaseActivity, fragment: Fragment?) {
        initPhotoSelector(mContext, fragment, isVod)
    }

    /**
     * eventType carries the hash of the fragment when one was given, otherwise that of the
     * activity, so subscribers can skip events raised for another host.
     */
    private fun pushEvent(mContext: BaseActivity, photo: String, fragment: Fragment?) {
        this.photo = photo
        val photoSelectEvent = PhotoSelectEvent()
        photoSelectEvent.eventType = (fragment?.hashCode() ?: mContext.hashCode()).toString()
        photoSelectEvent.requestCode = requestCode
        photoSelectEvent.photo = photo
        EventBus.getDefault().post(photoSelectEvent)
    }

    /**
     * 本地路径先上传到OSS，全部完成后以逗号拼接的地址发送PhotoSelectEvent
     */
    fun requestUploadPhoto(mContext: BaseActivity, fragment: Fragment? = null) {
        LogUtil.show("===Thread:${Thread.currentThread().name}======", "picture")
        AppUtil.hideInput(mContext)
        mContext.showDialogLoading(true, false)
        // list_return keeps every real path in list order and becomes the result. list_upload
        // holds only the paths that do not start with http (ignoring case), which still need
        // uploading.
        val list_return = ArrayList<String>()
        val list_upload = ArrayList<String>()
        if (isSelectAll) {
            for (i in 0 until mList.size) {
                list_return.add(mList[i].photoPath)
                if (!mList[i].photoPath.startsWith("http", true)) {
                    list_upload.add(mList[i].photoPath)
                }
            }
        } else {
            // Without isSelectAll the last entry is the tile, so indices 0 to size - 2 are taken.
            // A list holding only the tile gives -1, and nothing is collected.
            val size = mList.size - 2
            if (size >= 0) {
                for (i in 0..size) {
                    list_return.add(mList[i].photoPath)
                    if (!mList[i].photoPath.startsWith("http", true)) {
                        list_upload.add(mList[i].photoPath)
                    }
                }
            }
        }
        // With nothing local to upload, the joined paths are posted at once.
        if (list_upload.size == 0) {
            if (mListDelete.isEmpty()) {
                var s_photo = ""
                // Joins with commas and no leading comma; paths A and B give A,B.
                for (string: String in list_return) {
                    s_photo = (if (TextUtils.isEmpty(s_photo)) "$s_photo" else "$s_photo,") + string
                }
                pushEvent(mContext, s_photo, fragment)
            } else {
                var s_photo = ""
                for (string: String in list_return) {
                    s_photo = (if (TextUtils.isEmpty(s_photo)) "$s_photo" else "$s_photo,") + string
                }
                pushEvent(mContext, s_photo, fragment)
            }
            return
        }
        // Counts pending uploads: each success decrements it, and the event is posted once it
        // reaches zero. A failure never decrements it, so after any failure this call posts
        // nothing.
        var imgSize = list_upload.size
        for (i in 0 until list_upload.size) {
            OSSUploadUtil.uploadOss(
                mContext, list_upload[i], if (isVod) Constant.DIR_VOD else Constant.DIR_IMG,
                if (isVod) {
                    object : OSSUploadProgressCallback {
                        override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                            // Video uploads feed their progress into the loading dialog.
                            mContext.showDialogLoading(true, false, true, current)
                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            imgSize--
                            if (list_return.contains(filePath)) {
                                // The uploaded local path is swapped for the returned fileName in
                                // place, keeping the order. list_return [R, L] with L uploaded as
                                // N becomes [R, N], and once the counter hits zero it posts R,N.
                                // Only the first matching path is replaced.
                                list_return[list_return.indexOf(filePath)] = fileName
                            }
                            if (imgSize == 0) {
                                var s_photo = ""
                                for (string: String in list_return) {
                                    s_photo = (if (TextUtils.isEmpty(s_photo)) "$s_photo" else "$s_photo,") + string
                                }
                                LogUtil.show("--------------$s_photo", "picture")
                                mContext.showDialogLoading(true, false, false)
                                pushEvent(mContext, s_photo, fragment)
                            }
                        }

                        override fun onFail() {
                            mContext.showToast(mContext.getString(R.string.shangchuanshipin_fail))
                            mContext.showDialogLoading(false)
                        }
                    }
                } else {
                    object : OSSUploadProgressCallback {
                        override fun onSuccess(fileName: String, filePath: String) {
                            imgSize--
                            if (list_return.contains(filePath)) {
                                list_return[list_return.indexOf(filePath)] = fileName
                            }
                            if (imgSize == 0) {
                                var s_photo = ""
                                for (string: String in list_return) {
                                    s_photo = (if (TextUtils.isEmpty(s_photo)) "$s_photo" else "$s_photo,") + string
                                }
                                LogUtil.show("Thread:${Thread.currentThread().name}====picture:$s_photo", "picture")
                                pushEvent(mContext, s_photo, fragment)
                            }
                        }

                        override fun onFail() {
                            mContext.runOnUiThread {
                                mContext.showDialogLoading(false)
                            }
                        }

                        override fun onUploading(current: Int, currentSize: String, totalSize: String) {}

                    }
                }
            )
        }
    }

    /**
     * Opens the gallery only after both storage permissions are granted; either kind of denial
     * shows the same explanation dialog.
     */
    private fun initPhotoSelector(mContext: BaseActivity, fragment: Fragment?, isVod: Boolean) {
        StringUtil.requestPermissions(
            mContext,
            object : BasePermission {
                override fun grantPermission(name: String) {
                    // The picker is created on the fragment when one is given, otherwise on the
                    // activity, and forResult(requestCode) returns the selection to that host.
                    val selectionModel = fragment?.let {
                        PictureSelector.create(it).openGallery(if (isVod) PictureMimeType.ofVideo() else PictureMimeType.ofImage())
                    } ?: let {
                        PictureSelector.create(mContext).openGallery(if (isVod) PictureMimeType.ofVideo() else PictureMimeType.ofImage())
                    }
                    // Limit and mode follow the remaining slots. With one slot left (limit 9,
                    // eight photos: 9 - 9 + 1 = 1) the picker runs in single mode and maxSelectNum
                    // is not set.
                    if (maxSelectSum() > 1) {
                        selectionModel.maxSelectNum(maxSelectSum())
                    }
                    selectionModel.theme(R.style.picture_QQ_style).previewImage(true)
                        .previewVideo(true).imageSpanCount(3)
                        .selectionMode(if (maxSelectSum() == 1) PictureConfig.SINGLE else PictureConfig.MULTIPLE)
                        .isCamera(isCamera).isGif(true).isZoomAnim(true).enableCrop(false)
                        .compress(false).synOrAsy(true).videoMaxSize(100).minimumCompressSize(100)
                        .forResult(requestCode)
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Passed to ClickListener.clickDeleteNeedDialog so the host can report that a delete was
     * confirmed.
     */
    interface DeleteConfirmListener {
        fun deleteConfirm()
    }
}
