/*
 * Turns the controller's current ad object into a text summary and shows it in a dialog. The
 * dialog's Report button passes that same text, the controller and a weak reference to the
 * activity to a ReportClickListener.
 */
package app.ads.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import app.ads.info.ad.NetworkAd;
import app.ads.info.util.AdInfoBuilder;
import app.ads.network.AdNetworkInfo;

import java.lang.ref.WeakReference;

public class AdInfoClickListener implements View.OnClickListener {

	public final AdInfoController controller;
	public final Activity activity;

	public AdInfoClickListener( final AdInfoController controller, final Activity activity )
	{
		this.controller = controller;
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		final AdInfoBuilder builder = new AdInfoBuilder();

		// A null or differently typed ad object matches neither branch, so the message holds only
		// the Muted row.
		if ( controller.adObject instanceof NetworkAd )
		{
			final NetworkAd ad = (NetworkAd) controller.adObject;
			builder.add( "Network", "APPLOVIN", "" );
			builder.addNetworkAd( ad );
			builder.addNetworkDetails( ad );
		}
		else if ( controller.adObject instanceof AdNetworkInfo )
		{
			final AdNetworkInfo info = (AdNetworkInfo) controller.adObject;
			builder.addNetworkInfo( info );
		}
		builder.add( "Muted", controller.sdk.settings.isMuted(), "" );

		final String message = builder.toString();

		// The report handler is given only a weak reference to the activity.
		final WeakReference<Activity> activityRef = new WeakReference<>( activity );

		new AlertDialog.Builder( activity )
				.setTitle( "Ad Info" )
				.setMessage( message )
				.setNegativeButton( "Close" , null )
				.setPositiveButton( "Report", new ReportClickListener( controller, activityRef, message) )
				.show();
	}
}
