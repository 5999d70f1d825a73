/*
 * Keeps a shared, mutable list of ad configurations and answers whether an ad slot may display for
 * the current user.
 */
package com.elletra.basicmodule.ad

import com.elletra.basicmodule.bean.AdBean
import com.elletra.basicmodule.db.user.SpUser

object AdManager {
    const val APP_ID=0
    //广告位形式
    const val AD_FIRST="1"
    const val AD_SECOND="2"
    const val AD_THIRD="3"
    const val AD_POS_SPLASH=0x01 //启动广告
    const val AD_POS_MAIN_INSERT=0x02 //主页弹窗IAD
    const val AD_POS_INFORMATION_FLOW=0x03 //资讯页IIFI
    const val AD_POS_BOTTOM_BANNER=0x04 //资讯页ISAB
    const val AD_POS_CHAPTER_FLOW=0x05 //短篇章节 IIFI
    const val AD_POS_VIEWS_INSERT=0x06 //短篇解锁 IIAD
    const val AD_POS_REWARD_VIDEO=0x07 //短篇解锁 IRAD
    const val AD_POS_GAME_CENTER=0x09 //游戏中心弹窗IAD
    const val AD_POS_DETAILS_INSERT=10 //详情页弹窗

    /**
     * Starts empty, so both slot checks return false until the list is filled or replaced.
     */
    var mAdList=ArrayList<AdBean>()

    /**
     * Returns true at the first entry whose number equals asPos and whose show is 1, provided the
     * stored user's user_type is 0. Example: asPos 0x02 with an entry of number 2, show 1 and
     * user_type 0 gives true; user_type 1 gives false.
     */
    fun isShow(asPos:Int):Boolean{
        for (item in mAdList){
            if (item.number==asPos
                && (item.show==1)
                    &&(SpUser.getUserInfo().user_type==0)///vip不显示广告
            ){
                return true
            }
        }
        return false
    }
    /**
     * Applies exactly the same test as isShow, so both give identical answers.
     */
    fun isShowWithUser(asPos:Int):Boolean{
        for (item in mAdList){
            if (item.number==asPos
                && (item.show==1)
                    &&(SpUser.getUserInfo().user_type==0)  //会员不显示广告
            ){
                return true
            }
        }
        return false
    }

}
