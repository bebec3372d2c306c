/*
 * A FIFO of ads whose three operations all synchronize on one lock object.
 */
package app.ads.info;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.AppLovinAdBase;

import java.util.LinkedList;
import java.util.Queue;

public class AdQueue
{
	public final Queue<AppLovinAdBase> queue;
	public final Object lock;

	public AdQueue()
	{
		this.queue = new LinkedList<>();
		this.lock = new Object();
	}

	public int size()
	{
		synchronized ( lock )
		{
			return queue.size();
		}
	}

	@SuppressWarnings("ConstantConditions")
	public void enqueue( final AppLovinAdBase ad )
	{
		synchronized ( lock )
		{
			// The size is checked before adding, so with 25 ads queued one more is still accepted
			// and the queue tops out at 26. Ads after that are logged and dropped.
			if ( size() <= 25 )
			{
				queue.offer( ad );
			}
			else
			{
				Logger.warn( "AppLovinSdk", "Maximum queue capacity reached - discarding ad...", null );
			}
		}
	}

	@Nullable
	public AppLovinAdBase dequeue()
	{
		final AppLovinAdBase ad;
		synchronized ( lock )
		{
			ad = size() == 0 ?
					null :
					queue.poll();
		}
		return ad;
	}
}
