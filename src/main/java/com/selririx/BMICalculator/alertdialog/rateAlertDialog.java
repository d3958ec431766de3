/*
 * Builds and immediately shows a non-cancelable dialog that asks the user for a star rating. The
 * rating bar listener stores the chosen score in a field and shows a label for it. The positive
 * button's handler reads that score when pressed. A score of four or more sets a "blacklist"
 * preference flag and opens the store listing. Scores from one to three set the same flag and
 * offer a feedback email instead, while "Later" just closes the dialog.
 */
package com.selririx.BMICalculator.alertdialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
import com.selririx.BMICalculator.R;

public class rateAlertDialog
{
	// constructor
	public rateAlertDialog(final Context context)
	{
		// The layout is inflated without a parent because the builder takes ownership of the view
		// below.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_rate, null, false);

		TextView mainTitle_tv = view.findViewById(R.id.main_title);
		mainTitle_tv.setText(context.getString(R.string.rateRequest));
		rateText = view.findViewById(R.id.sub_content);

		final SimpleRatingBar simpleRatingBar = view.findViewById(R.id.simple_rating_bar);
		simpleRatingBar.setListener(new SimpleRatingBar.SimpleRatingBarListener()
		{
			@Override
			public void onValueChanged(int rate)
			{
				// The score is kept so the positive button handler can check it later; zero means
				// no star is chosen.
				rateValue = rate;

				if (rate == 0)
					rateText.setText(context.getString(R.string.rateRequest2));
				else
				{
					// For scores outside one to five the label stays empty, so a score of 4 shows
					// "4: " plus the g string and " !".
					String rateString = "";
					if (rate == 1)
					{
						rateString = context.getString(R.string.vb);
					}
					else if (rate == 2)
					{
						rateString = context.getString(R.string.b);
					}
					else if (rate == 3)
					{
						rateString = context.getString(R.string.f);
					}
					else if (rate == 4)
					{
						rateString = context.getString(R.string.g) + " !";
					}
					else if (rate == 5)
					{
						rateString = context.getString(R.string.vg) + " !!";
					}
					
					rateText.setText(Integer.toString(rate) + ": " + rateString);
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setView(view);

		// The listener is attached in onShow instead, because a builder button listener always
		// dismisses the dialog, even when no rating has been chosen.
		builder.setPositiveButton(R.string.rateNow, null);
		builder.setNeutralButton(R.string.later, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int whichButton)
			{
				dialog.dismiss();
				dialog = null;
			}
		});
		
		dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialogInterface)
			{
				// getButton only returns the button after the dialog is shown, which is why this
				// runs inside the show listener.
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						// With no rating, the dialog stays open and the bar shakes to prompt the
						// user again.
						if (rateValue == 0)
						{
							Toast.makeText(context, R.string.askagain, Toast.LENGTH_SHORT).show();
							final Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake2);
							simpleRatingBar.startAnimation(shake);
							return;
						}

						dialog.dismiss();

						final String appPackageName = context.getPackageName();

						if(rateValue >= 4 )
						{
							// commit writes the flag synchronously, before the app hands control
							// to the store.
							context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE).edit().putBoolean("blacklist",true).commit();

							String strUrl = "market://details?id=" + appPackageName;
							Uri uri = Uri.parse(strUrl);
							Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
							try
							{
								// If no app can open the market link, the failure is only logged
								// and nothing else is shown, since the dialog is already
								// dismissed.
								context.startActivity(goToMarket);
							}
							catch (ActivityNotFoundException e)
							{
								// No store app is installed to open the link.
								e.printStackTrace();
							}

        		}
						else if (rateValue > 0)
						{

							context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE).edit().putBoolean("blacklist",true).commit();

							AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
							String message = "\n" + context.getString(R.string.feedback_request) + "\n";

							alertDialog.setMessage(message);
							alertDialog.setCancelable(false);
							alertDialog.setPositiveButton(context.getString(android.R.string.yes), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// compose a feedback mail

									String versionName = "";

									try
									{
										// If the lookup fails, versionName stays empty in the
										// subject; otherwise version 1.2 on SDK 30 gives
										// "(1.2/30_" plus the product name and ")".
										PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
										versionName = pInfo.versionName;
									}
									catch (PackageManager.NameNotFoundException e)
									{
										e.printStackTrace();
									}

									String emailTo = context.getString(R.string.email);
									Intent sendIntent = new Intent(Intent.ACTION_SEND);
									sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailTo });
									sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on " + context.getString(R.string.app_name)
											+ " (" + versionName +"/" + Build.VERSION.SDK_INT + "_" + Build.PRODUCT + ")");
									// The rfc822 type limits the chooser to apps that handle
									// email.
									sendIntent.setType("message/rfc822");
									context.startActivity(Intent.createChooser(sendIntent, "Choose an Email client :"));
									// This dialog is the listener's parameter, meaning the
									// feedback dialog, not the rating dialog field.
									dialog.dismiss();

								}
							});

							alertDialog.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int whichButton)
								{
									dialog.dismiss();
								}
							});

							alertDialog.create().show();
						}
						// The field is cleared after any nonzero rating, and it is never reached
						// when the score is zero.
						dialog = null;
					}
				});

			}
		});

		// The window animation style is set before show so it applies to the entrance.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();
	}

	/**
	 * The dialog is shared with the button and show listeners, and it is set to null once it is
	 * dismissed.
	 */
	private AlertDialog dialog;
	private int rateValue = 0;
	private TextView rateText;
}
