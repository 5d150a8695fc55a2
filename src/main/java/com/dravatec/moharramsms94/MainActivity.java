/*
 * The main screen. It combines a right-side drawer holding a SettingsFragment, a ViewPager of ad
 * slides with a title and a page indicator, and four buttons that open the sentence list, the
 * favourites list, a store page and a suggestion form. The drawer is locked closed and opens only
 * through the settings button. It unlocks while open so it can be swiped shut, and relocks on
 * close after resetting the settings fragment. On back, the activity finishes and then opens
 * either a comment prompt or an ad screen, depending on Helper.hasCommented.
 */
package com.dravatec.moharramsms94;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravatec.asset.FragmentActivityTemplate;
import com.dravatec.asset.Helper;
import com.dravatec.asset.SettingsFragment;
import com.dravatec.asset.ad.AdActivity;
import com.dravatec.asset.notification.CommentActivity;
import com.dravatec.asset.notification.NotificationStarter;
import com.dravatec.asset.widget.ShapeStatus;

public class MainActivity extends FragmentActivityTemplate {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		/*---------------------------------------------
		 * SETTINGS FRAGMENT
		 * ---------------------------------------------*/
			drawer=(ViewGroup) findViewById(R.id.left_drawer);
				// The drawer consumes every touch, so touches inside it never reach the content
				// behind it.
				drawer.setOnTouchListener(interceptTouchListener);
		
		shapeStatus = (ShapeStatus) findViewById(R.id.shapeStatus);
		/*---------------------------------------------
		 * DRAWER
		 * ---------------------------------------------*/
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			// While locked closed, edge swipes cannot open the drawer; only the settings button
			// can.
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
					((DrawerLayout.LayoutParams) drawer.getLayoutParams()).gravity 	= Gravity.RIGHT;
						mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
							
							@Override
							public void onDrawerStateChanged(int newState) {
							}
							
							@Override
							public void onDrawerSlide(View drawerView, float slideOffset) {
							}
							
							@Override
							public void onDrawerOpened(View drawerView) {
								mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
							}
							
							@Override
							public void onDrawerClosed(View drawerView) {
								settingsFragment.closeAll();
								mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
							}
						});
						
		((SimpleButton)findViewById(R.id.settings)).setWhatToDoOnClick(new SimpleButton.OnClick() {
			
			@Override
			public void onClick(MotionEvent e , SimpleButton cb) {
				
				// The top bar height is read on the first click rather than in onCreate, because
				// views have no height before the first layout. The drawer is padded by that
				// height so its content starts below the bar, and marginSet makes this happen only
				// once.
				if(!marginSet)
				{
					marginSet=true;
					margin=findViewById(R.id.topBar).getHeight();
					drawer.setPadding(0, margin, 0, 0);
					drawer.requestLayout();
				}
				
				if(!mDrawerLayout.isDrawerOpen(drawer))
					mDrawerLayout.openDrawer(drawer);
				else
					mDrawerLayout.closeDrawer(drawer);					
			}
		});
		
		/*---------------------------------------------
		 * 		VIEW PAGER
		 * ---------------------------------------------*/
		
		
		adTitleTV=(TextView)findViewById(R.id.ad_title);
			// The font is loaded once and shared by the ad title and the four button titles.
			Typeface tf=Typeface.createFromAsset(getAssets(), "fonts/SYEKAN.TTF");
		adTitleTV.setTypeface(tf);
			((TextView)findViewById(R.id.b1_title)).setTypeface(tf);
				((TextView)findViewById(R.id.b2_title)).setTypeface(tf);
					((TextView)findViewById(R.id.b3_title)).setTypeface(tf);
						((TextView)findViewById(R.id.b4_title)).setTypeface(tf);
							((TextView)findViewById(R.id.ad_title)).setTypeface(tf);
		
							// The settings fragment is declared in the layout inside the drawer
							// container, so it exists once setContentView returns.
							settingsFragment=(SettingsFragment)getSupportFragmentManager().findFragmentById(R.id.left_drawer);
		settingsFragment.setContentStuff(getResources().getString(R.string.app_name), R.drawable.ic_launcher);
		
		viewPager=(ViewPager)findViewById(R.id.viewPager);
		viewPager.setAdapter(new AdSlideAdapter(getSupportFragmentManager(),getApplicationContext()));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
			@Override
			public void onPageSelected(int position) {
										// Title and page dots follow the selected page. The title
										// for page 0 is set below, because no selection event fires
										// at start.
										adTitleTV.setText(AdSlideAdapter.getViewTitle(position));
				shapeStatus.setStatus(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// There is no bounds check here because ViewPager clamps an out-of-range index to the
		// first or last page.
		findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem()-1,true);
			}
		});
		
		findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
			}
		});
		adTitleTV.setText(AdSlideAdapter.getViewTitle(0));
		
		/*---------------------------------------------
		 * 		BUTTONS
		 * ---------------------------------------------*/
		
		
		findViewById(R.id.b1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), SentenceActivity.class));
			}
		});
		
		findViewById(R.id.b2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The "favorite" extra set to true makes SentenceActivity list only favourite
				// rows.
				startActivity(new Intent(getApplicationContext(), SentenceActivity.class).putExtra("favorite",true));
			}
		});
		
		findViewById(R.id.b3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent ii=new Intent();
				ii.setData(Uri.parse("http://cafebazaar.ir/app/?id=dravatec.navahayemoharram"));
				startActivity(ii);
			}
		});
		
		findViewById(R.id.b4).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), SuggestionReportActivity.class));
				}
			});
		
		// Sends an explicit broadcast to the NotificationStarter receiver each time this activity
		// is created.
		sendBroadcast(new Intent(getApplicationContext(), NotificationStarter.class));
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity first; the follow-up activity is still
		// started from it.
		super.onBackPressed();
		// Users who have not commented get the comment prompt. The others get AdActivity, which
		// receives the string form of AdManager.createAdFile() as "array".
		if(!Helper.hasCommented())
			commentToUnlock(this);
		else
			startActivity(new Intent(getApplicationContext(), AdActivity.class).putExtra("array", AdManager.createAdFile().toString()));
	}
	
	
	
	/*---------------------------------------------
	 * 		HAS A
	 * ---------------------------------------------*/
	
	
	View.OnTouchListener interceptTouchListener=new View.OnTouchListener() {		
		// Returning true consumes the touch.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};
	/**
	 * The top bar height in pixels, used as the drawer's top padding and set once on the first
	 * settings click.
	 */
	int margin;
	boolean marginSet;
	ViewGroup drawer;	
	 DrawerLayout mDrawerLayout;  
	 SettingsFragment settingsFragment;
	 ShapeStatus shapeStatus;
	 ViewPager viewPager;
	     TextView adTitleTV;
	     
		
		/**
		 * Opens the comment prompt with an edit intent for this app's store page. getRunIntent takes
		 * whole seconds: 3 covers the 2500 ms the user is asked to stay away.
		 */
		public void commentToUnlock(Activity activity)
		{
			Intent ii=new Intent();
			ii.setAction(Intent.ACTION_EDIT);
			ii.setData(Uri.parse("http://cafebazaar.ir/app/?id="+getPackageName()));
			Intent i=CommentActivity.getRunIntent(activity, ii,"              .  "+activity.getString(R.string.app_name)+"  .                ", getString(R.string.star_us), null, null,activity.getString(R.string.comment_exit),activity.getString(R.string.comment_apply), 3L, null,activity.getString(R.string.comment_failure),activity.getString(R.string.comment_failure));
			
			startActivity(i);
		}

}
