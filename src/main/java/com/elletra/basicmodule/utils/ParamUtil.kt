/*
 * Adds the channel, version code, a timestamp in seconds and an MD5 sign of timestamp plus key to
 * a request parameter map.
 */
package com.elletra.basicmodule.utils

object ParamUtil {

    /**
     * Changes and returns the given map, overwriting any existing keys of the same names. A null
     * map is replaced by a new one.
     */
    fun sign(map: HashMap<String, Any>?): HashMap<String, Any>{
        var hashMap = map
        if (hashMap == null){
            hashMap = HashMap<String, Any>()
        }
        var timestamp: String = (System.currentTimeMillis() / 1000).toString()
        hashMap.put("ext",ChannelHelper.getChannel())
        hashMap.put("versioncode",VersionUtils.getVersionCode())
        hashMap.put("timestamp",timestamp)
        var key = "SIGN_KEY_PLACEHOLDER"
        var sign = MD5Util.getMd5(timestamp+key)
        hashMap.put("sign",sign)
        return hashMap
    }


}
