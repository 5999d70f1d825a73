// Stand-in for the ExoPlayer engine of JiaoZi player (com.ralneza.player.utils.JZMediaExo): plays through JiaoZi's MediaPlayer engine instead.
package com.ralneza.player.utils

import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd

/** Jzvd creates its engine by reflection through the (Jzvd) constructor. */
class JZMediaExo(jzvd: Jzvd) : JZMediaSystem(jzvd)
