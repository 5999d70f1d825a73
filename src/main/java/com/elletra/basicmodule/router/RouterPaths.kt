/*
 * Holds the route strings and integer codes shared across modules: each path is a group segment
 * such as "/index/" joined at compile time with a page name, so INDEX_PATH is
 * "/index/IndexFragment". Because the group prefixes are private, every route in a group changes
 * by editing one constant.
 */
package com.elletra.basicmodule.router

object RouterPaths {

    private const val BASE = "/basic_module/"

    const val  GAME_WEB_PATH = BASE + "WebGameActivity"
    const val  PAY_WEB_PATH = BASE + "WebPayActivity"
    const val  H5_PATH = BASE + "H5Activity"

    const val  AD_WEB_PATH = BASE + "AdWebActivity"
    private const val  INDEX = "/index/"
    const val  INDEX_PATH = INDEX + "IndexFragment"
    const val  RANK_LIST_PATH = INDEX + "RankActivity"
    const val  WATCH_MORE_PATH = INDEX + "SeeMoreActivity"
    const val  CLASSIFICATION_PATH = INDEX + "ClassificationActivity"

    private const val  COMIC = "/comic/"
    const val  COMIC_DETAIL_PATH = COMIC + "ComicDetailActivity"
    const val  PREVIEW_PATH = COMIC + "PreviewActivity"
    const val  COMIC_PREVIEW_PATH = COMIC + "ComicPreviewActivity"

    private const val  COLLECTION = "/collection/"

    const val  COLLECTION_PATH = COLLECTION + "CollectionFragment"

    /**
     * The BACK_ codes are distinct Int values from 10001 to 10010, declared out of numeric order
     * (10003 comes before 10002), so check a new code against the whole list to keep it unique.
     */
    const val BACK_SET_GENDER = 10001
    const val BACK_NOTICE_RED = 10003
    const val BACK_PAY_ORDER = 10002
    const val BACK_WEB_RESULT = 10004
    const val BACK_SUPER_VIP = 10005
    const val BACK_COMIC_DETAILS = 10006
    const val BACK_LOGIN = 10007
    const val BACK_COINS_CODE = 10008
    const val BACK_VIP_CODE = 10009
    const val BACK_PREVIEW = 10010


    private const val  SELECT = "/select/"

    const val  SELECT_PATH = SELECT + "SelectFragment"
    const val  SELECT_GROUP_PATH = SELECT + "SelectGroupFragment"


    private const val DETAILS = "/details/"

    const val  VIDEO_DETAILS_PATH = DETAILS + "VideoDetailsActivity"

    private const val VIP = "/vip/"

    const val  VIP_EXCLUSIVE_PATH = VIP + "VipExclusiveFragment"
    const val  VIP_PAY_PATH = VIP + "VipPayActivity"


    private const val ACCOUNT = "/account/"

    /**
     * Resolves to "/account/LoginActivity", a different route from LOGIN_PATH
     * ("/login/LoginActivity") even though the page name is the same, because the group segment
     * differs.
     */
    const val  CREATE_ACCOUNT_PATH = ACCOUNT + "LoginActivity"


    const val  SEARCH_PATH = "/search/SearchActivity"

    private const val  LOGIN = "/login/"

    const val  LOGIN_PATH = LOGIN + "LoginActivity"


    private const val  MINE = "/my/"

    const val  MY_PATH = MINE + "MyFragment"
    const val  FEEDBACK_PATH = MINE + "FeedbackActivity"
    const val  MESSAGE_CENTER_PATH = MINE + "MessageCenterActivity"
    const val  MESSAGE_DETAILS_PATH = MINE + "MessageDetailsActivity"
    const val  RECHARGE_CENTER_PATH = MINE + "RechargeCenterActivity"
}
