package com.elletra.basicmodule.event

import com.elletra.basicmodule.bean.VipPriceBean

/** A chapter-list page came back with chapters: the detail screen shows its read button. */
class ChapterEmptyEvent : BaseEvent()

/** A payment removed the ads: ad rows go. */
class CloseAdNowEvent : BaseEvent()

/** A comic was collected or uncollected. */
class CollectionStatusEvent : BaseEvent()

/** The read history changed. */
class HistoryStatusEvent : BaseEvent()

/** The user became a custom VIP. */
class CustomChangeEvent : BaseEvent()

/** The custom VIP price chosen on its page. */
class CustomPayChangeEvent(val customBean: VipPriceBean) : BaseEvent()

/** The normal VIP price chosen on its page. */
class VipPayChangeEvent(val normalBean: VipPriceBean) : BaseEvent()

/** A home tab's fold state changed. */
class IndexTabStatusEvent(val index: Int, val isFold: Boolean) : BaseEvent()

/** The account or its notices changed: the mine page reloads. */
class LoginStatusEvent(val isLogin: Boolean) : BaseEvent()

/** Go to a page of a pager. */
class PagerIndexEvent(val index: Int) : BaseEvent()

/** After reading: a chapter was unlocked, and the position read. */
class UpdateDetailsEvent(val isUnLock: Boolean, val position: Int) : BaseEvent()

/** An element of the welfare page was clicked. */
class UploadClickEvent : BaseEvent()

/** An image has been uploaded. */
class UploadImageEvent(val type: Int, val key: String, val albumId: Int, val filePath: String) : BaseEvent()

/** The user's VIP state changed. */
class UserChangeEvent(val type: Int) : BaseEvent()
