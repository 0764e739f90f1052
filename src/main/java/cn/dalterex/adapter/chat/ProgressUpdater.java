/*
 * Writes a percentage into a chat row's progress text, for example 42 as "42%". It touches a view,
 * so it must run on the UI thread.
 */
package cn.dalterex.adapter.chat;

final class ProgressUpdater implements Runnable
{

	private final ChatViewHolder holder;
	final ImageSendCallback activity;
	private final int percent;

	ProgressUpdater(ImageSendCallback activity, ChatViewHolder holder, int percent)
	{
		this.activity = activity;
		this.holder = holder;
		this.percent = percent;
	}

	@Override
	public void run()
	{
		holder.percentText.setText(percent + "%");
	}
}
