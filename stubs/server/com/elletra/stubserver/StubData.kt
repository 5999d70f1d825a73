package com.elletra.stubserver

// Data set the replacement server ships (test-only source): comics, home tabs, notices, prices,
// privileges and the default ad configuration. State built from it lives in ServerState.

/** gender 1 boy / 2 girl; chapters numbered 1..chapters, chapter id = id * 1000 + n;
 *  chapters n >= paidFrom cost price coins (paidFrom 0 = all free). */
class Comic(
    val id: Int, val title: String, val author: String, val gender: Int, val finish: Int,
    val custom: Int, val sensitive: Int, val tags: List<String>, val desc: String,
    val chapters: Int, val views: Int, val corner: Int, val paidFrom: Int = 0, val price: Int = 0
) {
    fun amount(n: Int) = if (paidFrom in 1..n) price else 0
    val category get() = tags.first()
}

class CoinPrice(val id: Int, val money: String, val coins: Int, val give: Int)

/** type: user_type granted (1 timed VIP for days, 2 permanent VIP, 3 custom VIP / SVIP) */
class VipPrice(
    val id: Int, val title: String, val money: String, val cost: String, val marker: String,
    val days: Int, val type: Int, val showMoney: String, val differ: String
)

class Notice(val id: Int, val title: String, val content: String, val sendTime: Long)

object StubData {
    const val PAGES = 3 // pages per chapter
    const val SELECT_PAGE = 4 // "for you" page size

    val comics = listOf(
        Comic(1, "星辰剑主", "墨白", 1, 0, 0, 0, listOf("玄幻", "热血"), "少年拾得古剑，踏上星辰之路。", 25, 98000, 1),
        Comic(2, "月下花语", "花间", 2, 0, 0, 0, listOf("古风", "恋爱"), "月下相逢，一段花与剑的故事。", 25, 87000, 2, paidFrom = 4, price = 30),
        Comic(3, "夜行异闻录", "北辰", 1, 0, 0, 1, listOf("悬疑", "惊悚"), "深夜街头的离奇事件。", 12, 65000, 0),
        Comic(4, "定制·总裁的秘密", "若水", 2, 0, 1, 0, listOf("都市", "恋爱"), "定制会员专享的都市恋爱故事。", 8, 43000, 2, paidFrom = 1, price = 30),
        Comic(5, "机甲少年", "钢铁", 1, 1, 0, 0, listOf("科幻", "热血"), "驾驶机甲守护家园。", 25, 76000, 0),
        Comic(6, "校园恋曲", "晴天", 2, 1, 0, 0, listOf("校园", "恋爱"), "青涩的校园时光。", 6, 54000, 0),
        Comic(7, "山海奇谭", "青丘", 1, 0, 0, 0, listOf("神话", "冒险"), "山海之间，奇兽出没。", 10, 39000, 1, paidFrom = 6, price = 20),
        Comic(8, "甜点物语", "糖果", 2, 1, 0, 0, listOf("美食", "治愈"), "一家小小甜品店的日常。", 5, 28000, 0),
        Comic(9, "末日守望", "孤城", 1, 0, 0, 0, listOf("末日", "生存"), "废土之上，守望黎明。", 15, 33000, 2),
        Comic(10, "仙门日常", "云梦", 2, 0, 0, 0, listOf("修仙", "搞笑"), "修仙门派里的欢乐日常。", 9, 47000, 0)
    )

    /** home tabs: id = channel (1 all, 2 boys, 3 girls, 4 finished) */
    val tabs = listOf(Triple(1, "推荐", 1), Triple(2, "男生", 1), Triple(3, "女生", 1), Triple(4, "完结", 0))

    fun channel(ch: Int): List<Comic>? = when (ch) {
        1 -> comics
        2 -> comics.filter { it.gender == 1 }
        3 -> comics.filter { it.gender == 2 }
        4 -> comics.filter { it.finish == 1 }
        else -> null
    }

    val coinPrices = listOf(
        CoinPrice(1, "6", 60, 0), CoinPrice(2, "18", 180, 20), CoinPrice(3, "30", 300, 50),
        CoinPrice(4, "50", 500, 100), CoinPrice(5, "98", 980, 220), CoinPrice(6, "198", 1980, 520)
    )
    val vipPrices = listOf(
        VipPrice(101, "月卡VIP", "30", "45", "", 31, 1, "30", ""),
        VipPrice(102, "季卡VIP", "68", "135", "热卖", 92, 1, "68", "比月卡省22元"),
        VipPrice(103, "年卡VIP", "198", "540", "超值", 366, 1, "198", "比月卡省162元"),
        VipPrice(104, "永久VIP", "298", "998", "推荐", 0, 2, "298", "一次开通，永久有效")
    )
    val svipPrices = listOf(
        VipPrice(201, "定制会员", "398", "1288", "专享", 0, 3, "100", "永久VIP补差价即可升级")
    )
    val privileges = listOf("免费阅读", "去除广告", "专属标识", "抢先观看", "高清画质", "专属客服")

    val notices = (1..12).map {
        Notice(it, "系统公告$it", "这是第${it}条系统通知：感谢您的支持，祝您阅读愉快。", 1700000000L + it * 86400L)
    }
}
