/*
 * Loads a province/city/district tree from the addr.json asset into three parallel cached lists.
 * It also builds a second set of lists with a current-location entry and an "unlimited" entry
 * placed in front. The lists line up by index: areaList2[i] holds the cities of areaList1[i], and
 * areaList3[i][j] holds the districts of areaList2[i][j]. getAreaListHasCurrent calls getAreaList
 * first, so the base lists are always filled before being copied. Both loaders return at once if
 * their lists already hold data, so the cached contents persist for the life of the process.
 */
package hzy.app.baidumaplibrary

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getProvinceLocation

object OptionData {



    fun getAreaList(mContext: Context){
        // Any non-empty list counts as already loaded, so a second call never reparses the asset.
        if(areaList1.isNotEmpty()
            ||areaList2.isNotEmpty()
            ||areaList3.isNotEmpty()){
            return
        }
        val stringBuilder = StringBuilder()
        val assetManager = mContext.assets
        // use closes the reader; the lines are concatenated without their line breaks before
        // parsing.
        assetManager.open("addr.json").bufferedReader().buffered().use {
            it.forEachLine { line ->
                stringBuilder.append(line)
            }
        }
        val json = stringBuilder.toString()
        val gson = Gson()
        areaList1.addAll(gson.fromJson(json, object : TypeToken<ArrayList<Area?>?>() {}.type)) //将json转化为list
        // For each province, its child list becomes level 2, and the list of each city's child
        // lists becomes level 3. The inner lists are the parsed objects themselves, not copies.
        for (area in areaList1) {
            areaList2.add(area.child)
            val areaList2Temp = ArrayList<ArrayList<Area>>()
            for (aera in area.child) {
                areaList2Temp.add(aera.child)
            }
            areaList3.add(areaList2Temp)
        }



    }

    fun getAreaListHasCurrent(mContext: Context){
        if(areaList1HasCurrent.isNotEmpty()
            ||areaList2HasCurrent.isNotEmpty()
            ||areaList3HasCurrent.isNotEmpty()){
            return
        }

        getAreaList(mContext)
        areaList1HasCurrent.clear()
        areaList2HasCurrent.clear()
        areaList3HasCurrent.clear()

        // addAll copies only the outer references, so the inner city and district lists are shared
        // with the base lists.
        areaList1HasCurrent.addAll(areaList1)
        areaList2HasCurrent.addAll(areaList2)
        areaList3HasCurrent.addAll(areaList3)
        if (areaList1HasCurrent.isNotEmpty()) {
            // 一级, 添加不限
            val area1 = Area()
            area1.id = "10000"
            area1.name = "不限"
            // Both entries are inserted at index 0, "unlimited" first and current second. For
            // example, a loaded list [P1, P2] ends up as [current, unlimited, P1, P2].
            areaList1HasCurrent.add(0, area1)
            // 二级, 添加不限
            val areaList2Temp = ArrayList<Area>()
            val area2Temp = Area()
            area2Temp.id = "10001"
            area2Temp.name = "不限"
            areaList2Temp.add(area2Temp)
            // 添加不限
            areaList2HasCurrent.add(0, areaList2Temp)
            // 三级, 添加不限
            val areaList3Temp = ArrayList<ArrayList<Area>>()
            // The same list object serves as the "unlimited" city list and as the only district
            // list under it.
            areaList3Temp.add(areaList2Temp)
            // 添加不限
            areaList3HasCurrent.add(0, areaList3Temp)


            // 一级, 添加当前省份, 为方便操作, 修改ID
            val area1Current = Area()
            area1Current.id = "1000"
            val provinceTemp: String? = getProvinceLocation(mContext)
            // When no location province is stored yet, a fixed default name is used; the city and
            // district below follow the same rule.
            area1Current.name = if (provinceTemp.isNullOrEmpty()) "安徽省" else provinceTemp
            areaList1HasCurrent.add(0, area1Current)
            // 二级, 添加当前市
            val areaList2Current = ArrayList<Area>()
            // The list is inserted before it is filled; that is harmless, because the reference
            // stays the same.
            areaList2HasCurrent.add(0, areaList2Current)
            val area2Current = Area()
            area2Current.id = "1001"
            val cityTemp: String? = getCityLocation(mContext)
            area2Current.name = if (cityTemp.isNullOrEmpty()) "合肥市" else cityTemp
            areaList2Current.add(area2Current)
            // 三级, 添加当前区
            val areaList3Current = ArrayList<ArrayList<Area>>()
            val areaList2CurrentInner = ArrayList<Area>()
            val area2CurrentInner = Area()
            area2CurrentInner.id = "1002"
            val districtTemp: String? = getDistrictLocation(mContext)
            area2CurrentInner.name = if (districtTemp.isNullOrEmpty()) "蜀山区" else districtTemp
            areaList2CurrentInner.add(area2CurrentInner)
            areaList3Current.add(areaList2CurrentInner)
            areaList3HasCurrent.add(0, areaList3Current)


        }

    }





    /**
     * These are exposed as plain static-style fields to Java; getAreaList1/2/3 below return the
     * same objects.
     */
    @JvmField
    val areaList1 = ArrayList<Area>() //省
    @JvmField
    val areaList2 = ArrayList<ArrayList<Area>>()
    @JvmField
    val areaList3 = ArrayList<ArrayList<ArrayList<Area>>>()

    // Some callers use the accessor forms getAreaList1() / 2() / 3().
    fun getAreaList1(): ArrayList<Area> = areaList1

    fun getAreaList2(): ArrayList<ArrayList<Area>> = areaList2

    fun getAreaList3(): ArrayList<ArrayList<ArrayList<Area>>> = areaList3


    val areaList1HasCurrent = ArrayList<Area>() //省
    val areaList2HasCurrent = ArrayList<ArrayList<Area>>()
    val areaList3HasCurrent = ArrayList<ArrayList<ArrayList<Area>>>()

}
