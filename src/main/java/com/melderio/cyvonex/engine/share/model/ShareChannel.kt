/*
 * Lists the share targets and converts between them and lowercase names, so a comma-separated
 * channel string becomes a list of channels and each channel can be turned back into its name.
 */
package com.melderio.cyvonex.engine.share.model

import android.text.TextUtils

enum class ShareChannel {
    WeChat,
    Moments,
    QQZone,
    DouYin,
    Sina,
    ;

    companion object {

        fun getShareAllChannels(): List<ShareChannel> {
            return values().toList<ShareChannel>()
        }

        fun handleChannel(channel: String): List<ShareChannel> {
            if (TextUtils.isEmpty(channel)) {
                return getShareAllChannels()
            }
            // Trailing empty pieces are dropped, so "wechat,sina," gives WeChat and Sina; an empty
            // input instead returns every channel.
            val split = channel.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val channelLists = ArrayList<ShareChannel>(split.size)
            for (str in split) {
                val v = parseChannel(str)
                channelLists.add(v)
            }
            return channelLists.toList()
        }

        /**
         * 分享渠道信息转字符串
         */
        fun parseChannel(channel: ShareChannel): String {
            return channel.name.lowercase()
        }

        fun parseChannel(channelName: String): ShareChannel {
            // Matching ignores case on both sides; a name that matches no channel makes first
            // throw NoSuchElementException.
            return values().first { it.name.lowercase() == channelName.lowercase() }
        }


    }

}
