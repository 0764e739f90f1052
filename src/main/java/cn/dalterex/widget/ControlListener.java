package cn.dalterex.widget;

/**
 * Type of {@link VideoView}'s media-controller listener field; nothing sets or calls it.
 */
interface ControlListener {
}
