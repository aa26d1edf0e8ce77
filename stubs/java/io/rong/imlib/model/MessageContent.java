// Stand-in for the RongCloud IM kit (io.rong.imkit / io.rong.imlib), written for this project from how its code calls it.
package io.rong.imlib.model;

/**
 * 消息内容的基类（文字、图片、应用自定义的视频消息等）。
 */
public abstract class MessageContent {
}
