/*
 * Reader settings kept in SharedPreferences through SharedPreferencesUtil. Every getter reads the
 * store each time it is called, and nothing is cached here, so a value written by a save method
 * shows on the next read. Keys never saved fall back to portrait, vertical paging, chapter counter
 * shown, medium quality and brightness 200.
 */
package com.elletra.basicmodule.db.config

import com.elletra.basicmodule.db.nightmode.SpNightMode
import com.elletra.basicmodule.utils.SharedPreferencesUtil

/**
 * The reader's settings. Night mode is the one SpNightMode keeps, so both readers share it.
 */
object SpComicReader {
    /**
     * Stored values are found only under these exact names; renaming a key makes its getter return
     * the default.
     */
    private const val SCREEN_ORIENTATION = "READER_SCREEN_ORIENTATION"
    private const val PREVIEW_ORIENTATION = "READER_PREVIEW_ORIENTATION"
    private const val SHOW_CHAPTER = "READER_SHOW_CHAPTER"
    private const val PICTURE_QUALITY = "READER_PICTURE_QUALITY"
    private const val APP_BRIGHTNESS = "READER_APP_BRIGHTNESS"

    /** true: portrait. */
    val screenOrientation: Boolean
        get() = SharedPreferencesUtil.getInstance().getBoolean(SCREEN_ORIENTATION, true)

    /** true: pages scroll vertically. */
    val previewOrientation: Boolean
        get() = SharedPreferencesUtil.getInstance().getBoolean(PREVIEW_ORIENTATION, true)

    /** Whether the chapter/page counter shows. */
    val isShowChapter: Boolean
        get() = SharedPreferencesUtil.getInstance().getBoolean(SHOW_CHAPTER, true)

    /** 1 low, 2 medium, 3 high. */
    val pictureQuality: Int
        get() = SharedPreferencesUtil.getInstance().getInt(PICTURE_QUALITY, 2)

    /** Window brightness, 0..255. */
    val appBrightness: Int
        get() = SharedPreferencesUtil.getInstance().getInt(APP_BRIGHTNESS, 200)

    val isNightModel: Boolean
        get() = SpNightMode.isNightModel()

    fun saveScreenOrientation(portrait: Boolean) = SharedPreferencesUtil.getInstance().setBoolean(SCREEN_ORIENTATION, portrait)

    fun savePreviewOrientation(vertical: Boolean) = SharedPreferencesUtil.getInstance().setBoolean(PREVIEW_ORIENTATION, vertical)

    fun saveShowChapter(show: Boolean) = SharedPreferencesUtil.getInstance().setBoolean(SHOW_CHAPTER, show)

    /**
     * No range check: a quality outside 1..3 is stored as given and returned as is by
     * pictureQuality.
     */
    fun savePictureQuality(quality: Int) = SharedPreferencesUtil.getInstance().setInt(PICTURE_QUALITY, quality)

    fun saveAppBrightness(brightness: Int) = SharedPreferencesUtil.getInstance().setInt(APP_BRIGHTNESS, brightness)

    /**
     * Writes through SpNightMode, so isNightModel reads back the same value.
     */
    fun saveNightModel(night: Boolean) = SpNightMode.saveNightModel(night)
}
