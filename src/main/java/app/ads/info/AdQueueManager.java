package app.ads.info;

import app.ads.info.ad.AdType;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a primary and a secondary queue per ad type; the secondary queue is served first.
 */
public class AdQueueManager
{
	public final Map<AdType, AdQueue> primaryQueues;
	public final Map<AdType, AdQueue> secondaryQueues;

	public final AppSdk sdk;
	public final Logger logger;
	public final Object lock;

	public AdQueueManager( final AppSdk sdk )
	{
		this.sdk = sdk;
		logger = sdk.logger;

		this.primaryQueues = new HashMap<>();
		this.secondaryQueues = new HashMap<>();
		this.lock = new Object();

		// Queues are created up front for known types; the getters add any other type on demand.
		for ( final AdType adType : AdType.getAllTypes( sdk ) )
		{
			primaryQueues.put( adType, new AdQueue() );
			secondaryQueues.put( adType, new AdQueue() );
		}
	}

	public boolean hasAds( final AdType adType )
	{
		// Takes this lock, then each AdQueue's own lock; AdQueue never takes this one, so the
		// order never inverts.
		synchronized ( lock )
		{
			return getSecondaryQueue( adType ).size() > 0 || getPrimaryQueue( adType ).size() > 0;
		}
	}


	/**
	 * @return a non-null primary queue for the given ad type.
	 */
	public final AdQueue getPrimaryQueue( final AdType adType )
	{
		synchronized ( lock )
		{
			AdQueue queue = primaryQueues.get( adType );

			if ( queue == null )
			{
				queue = new AdQueue();
				primaryQueues.put( adType, queue );
			}

			return queue;
		}
	}

	/**
	 * @return a non-null secondary queue for the given ad type.
	 */
	public final AdQueue getSecondaryQueue( final AdType adType )
	{
		synchronized ( lock )
		{
			AdQueue queue = secondaryQueues.get( adType );

			if ( queue == null )
			{
				queue = new AdQueue();
				secondaryQueues.put( adType, queue );
			}

			return queue;
		}
	}

	/**
	 * @return the secondary queue for the given ad type if it is not empty, else the primary queue.
	 */
	public final AdQueue getAvailableQueue( final AdType adType )
	{
		synchronized ( lock )
		{
			AdQueue queue = getSecondaryQueue( adType );
			// Falls back even if the primary queue is also empty, so callers always get a queue,
			// whose dequeue may return null.
			if ( queue.size() <= 0 )
			{
				queue = getPrimaryQueue( adType );
			}

			return queue;
		}
	}
}
